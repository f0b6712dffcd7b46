/*
 * Holds one list row as three public fields set by the constructor; AdapterPrintedLabels reads all
 * three, formatting scanTime as a clock time.
 */
package com.example.printnewlabel;

import java.util.Date;

// One scan in the list: when, what was scanned, and what the service returned
public class LabelPrintResult {
    public Date scanTime;
    public String scanString;
    public String scanReturnString;

    public LabelPrintResult(Date scanTime, String scanString, String scanReturnString) {
        this.scanTime = scanTime;
        this.scanString = scanString;
        this.scanReturnString = scanReturnString;
    }
}
