/*
 * Feeds a ListView with LabelPrintResult items, one printedlabel row each: getView reuses or
 * inflates a row, then fills its three text views with the scan time as 24-hour HH:mm:ss, the
 * scanned string and the string returned for it.
 */
package com.example.printnewlabel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

// Shows each scan as a row of layout/printedlabel
public class AdapterPrintedLabels extends ArrayAdapter<LabelPrintResult> {

    public AdapterPrintedLabels(Context context, ArrayList<LabelPrintResult> labelPrintResults) {
        super(context, R.layout.printedlabel, labelPrintResults);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row comes back as convertView and is only refilled; a new row is inflated
        // just when there is none, unattached because the ListView adds it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.printedlabel, parent, false);
        }
        // A null scanTime makes the time formatting below throw; a scan at 14:05:09 shows as
        // "14:05:09" in the default time zone.
        LabelPrintResult labelPrintResult = getItem(position);
        ((TextView) convertView.findViewById(R.id.scantime)).setText(new SimpleDateFormat("HH:mm:ss").format(labelPrintResult.scanTime));
        ((TextView) convertView.findViewById(R.id.scanstring)).setText(labelPrintResult.scanString);
        ((TextView) convertView.findViewById(R.id.scanreturnstring)).setText(labelPrintResult.scanReturnString);
        return convertView;
    }
}
