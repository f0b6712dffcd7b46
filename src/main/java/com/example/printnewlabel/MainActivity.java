/*
 * Turns each scanned barcode either into a new printer address or into a server lookup whose
 * answer is printed as a label. Scanner broadcasts reach barcodeScanned. A 12-character
 * non-numeric code there is stored as a printer MAC address, and any other code starts
 * AsTaskHTTPRequest, which POSTs it to the translateCell endpoint. Back on the UI thread, the task
 * hands the response to doingAfterAsSync, and http_print parses it, builds ZPL in printLabel,
 * sends it over Bluetooth and appends the outcome to the list that updateViews shows. The fields
 * cbarcode, http_result and printerMacAddress carry state between these steps.
 */
package com.example.printnewlabel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    static final String user_password = "user:password";
    /**
     * Server root for all requests; the JVM system property base_path overrides the built-in
     * default when it is set.
     */
    static final String base_path = System.getProperty("base_path", "http://203.0.113.10:82/sm.ut_vdlo/hs/stock");
    /**
     * Intent action the scanner must broadcast to; the receiver registered in onCreate listens
     * only for this action.
     */
    public static final String BROADCAST_ACTION = "scan.rcv.message";
    BroadcastReceiver br;

    public String printerMacAddress;
    /**
     * Code being handled now: barcodeScanned overwrites it on each scan, and onPostExecute
     * restores it to the code its own request carried before http_print reads it.
     */
    public String cbarcode = "";

    TextView printerMacAddressTextView;
    TextView printerCaptionTextView;
    Button testButton;

    ListView labelPrintResultListView;
    ArrayList<LabelPrintResult> labelPrintResultArrayList;
    AdapterPrintedLabels adapterPrintedLabels;

    /**
     * Last response body, written by onPostExecute just before doingAfterAsSync uses it; it is
     * empty when the request failed.
     */
    public String http_result = "";

    Toolbar toolbar;

    SoundPool sp;
    int soundIdShot;

    /**
     * A fixed id, so each new error notification replaces the previous one instead of stacking.
     */
    private static final int NOTIFY_ID = 107;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Pool of up to five simultaneous streams; the shot sound is loaded once here and played
        // by playOk.
        sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundIdShot = sp.load(this, R.raw.shot, 1);

        // Barcodes arrive from the DataWedge scanner service as broadcasts
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String barcode = intent.getStringExtra("com.symbol.datawedge.data_string");
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Clearing notifications here removes a pending error notification from the
                // previous scan as soon as the next code arrives.
                notificationManager.cancelAll();
                barcodeScanned(barcode);
            }
        };
        IntentFilter filter = new IntentFilter(BROADCAST_ACTION);
        registerReceiver(br, filter);

        labelPrintResultArrayList= new ArrayList<LabelPrintResult>();
        labelPrintResultListView = findViewById(R.id.LabelPrintResultListView);

        printerCaptionTextView = findViewById(R.id.printerCaption);
        printerMacAddressTextView = findViewById(R.id.printerMacAddress);




        // An empty address makes printLabel refuse to print until a printer code has been scanned.
        printerMacAddress="";
        updateViews();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; the receiver is removed before the pool is
        // released, since scans can lead to playOk.
        unregisterReceiver(br);
        sp.release();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=true;
        int id = item.getItemId();

        switch (id){
            case R.id.action_Clear:
                labelPrintResultArrayList.clear();
                updateViews();
                break;
            case R.id.action_SetSize:
                // Sends a fixed printer setup command string to the current printer address; its
                // boolean result is not checked here.
                new PrintZPL().printZPLViaBluetooth("~JC~SD10~TA000~JSO^XA^SZ2^PW384^LL559^PON^PR5,5^PMN^MNY^LS0^MTD^MMR,N^MPE^XZ^XA^JUS^XZ",printerMacAddress);
                break;
            case R.id.action_Test:
                // Feeds a fixed 13-digit code through the normal scan path, which sends it to the
                // server because it is not 12 characters long.
                barcodeScanned("1192000233225");
                break;
            default:
                result=false;
        }

        if (result) { return true; }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reports whether value parses as a signed long; barcodeScanned uses this to tell numeric
     * codes from printer addresses.
     */
    boolean tryParseLong(String value) {
        try {
            Long.parseLong(value);
            return  true;
        } catch( NumberFormatException e) {
            return false;
        }
    }

    public void sayAnything(String errStr) {
        Toast toast = Toast.makeText(getApplicationContext(), errStr, Toast.LENGTH_SHORT);
        toast.show();
    }

    private void barcodeScanned(String barcode) {
        cbarcode=barcode;

        // A 12-character non-numeric code is a printer MAC address without separators
        if (cbarcode.length()==12&&!tryParseLong(cbarcode)) {
            printerMacAddress=cbarcode.substring(0,2)+":"+cbarcode.substring(2,4)+":"+cbarcode.substring(4,6)+":"+cbarcode.substring(6,8)+":"+cbarcode.substring(8,10)+":"+cbarcode.substring(10,12);
            playOk();
            sayAnything("Адрес принтера изменен на : "+printerMacAddress);
            updateViews();
        } else {
            // Any other code is posted as the JSON object {"barcode": code}; the result is handled
            // later on the UI thread, so this method returns at once.
            AsTaskHTTPRequest AsTaskHTTPRequest_obj = new AsTaskHTTPRequest();
            try {
                JSONObject postData = new JSONObject();
                postData.put("barcode", cbarcode);
                // Arguments are positional: method, URL, credentials, body, and the action tag
                // that doingAfterAsSync switches on.
                AsTaskHTTPRequest_obj.execute(new String[]{
                        "POST",
                        base_path + "/translateCell",
                        user_password,
                        postData.toString(),
                        "print"});
            } catch (Exception e) {
                sayErr("ошибка отправки");
            }
        }
    }



    /**
     * Reports an error in two ways: a notification with sound and vibration under NOTIFY_ID, and a
     * short toast.
     */
    public void sayErr(String errStr) {
        Intent myIntent = new Intent();
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, myIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentIntent(pIntent)
                .setSmallIcon(R.drawable.ic_error)
                .setContentTitle("Ошибка")
                .setContentText(errStr)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notificationManager.notify(NOTIFY_ID, notification);
        Toast.makeText(getApplicationContext(), errStr, Toast.LENGTH_SHORT).show();
    }
    public void playOk() {
        sp.play(soundIdShot, 1, 1, 0, 0, 1);
    }

    /**
     * Rebuilds the adapter over the shared result list on every call, so a change to
     * labelPrintResultArrayList shows only after this runs.
     */
    protected void updateViews() {
        this.setTitle("Печать новых этикеток");
        printerMacAddressTextView.setText(printerMacAddress);

        adapterPrintedLabels=new AdapterPrintedLabels(this, labelPrintResultArrayList);
        labelPrintResultListView.setAdapter(adapterPrintedLabels);
        adapterPrintedLabels.notifyDataSetInvalidated();
        labelPrintResultListView.invalidate();
    };

    /**
     * The task copies cbarcode when it is constructed on the UI thread, so it must be created
     * after barcodeScanned has stored the new code.
     */
    public class AsTaskHTTPRequest extends AsyncTask<String, Void, String> {
        public String whatDo;
        public String barcode = cbarcode; // the code this request is sent for
        @Override
        protected String doInBackground(String... args) {
            String http_method = args[0];
            String http_uri = args[1];
            String http_auth_str = args[2];
            String http_Data_str = args[3];
            whatDo = args[4];

            String result = "";

            // Any failure, from network errors to statuses of 300 or above that
            // BasicResponseHandler rejects, yields an empty string rather than an exception.
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpRequestBase request = null;

                if (http_method.equals("GET")) {
                    request = new HttpGet(http_uri);
                } else if (http_method.equals("POST")) {
                    request = new HttpPost(http_uri);
                    ((HttpPost) request).setEntity(new ByteArrayEntity(http_Data_str.getBytes("UTF-8")));
                };
                // Credentials go out as HTTP Basic authentication: the auth argument is
                // Base64-encoded with no line breaks.
                request.setHeader("Authorization","Basic "+ Base64.encodeToString(http_auth_str.getBytes(), Base64.NO_WRAP));
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                result = httpclient.execute(request, responseHandler);

            } catch (Exception e) {
                result = "";
            }
            return (result);
        }

        // Для задания и обработки результата
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            http_result=result;
            // Restoring cbarcode matters when scans overlap, because a later scan may have
            // replaced it while this request was in flight.
            cbarcode=barcode;
            doingAfterAsSync(whatDo);
        }
    }
    public void doingAfterAsSync(String whatDo) {
        // Only the print tag is handled; any other tag leaves the response unused.
        switch (whatDo) {
            case "print":
                http_print(http_result);
                break;
        }
    }

    protected void http_print(String http_result) {
        LabelPrintResult labelPrintResult;
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            Type type = new TypeToken<TranslateCellResult>() {
            }.getType();
            // An empty response from a failed request makes fromJson return null, so reading Error
            // throws, and the catch below reports a format error without adding a list entry.
            TranslateCellResult translateResult = gson.fromJson(http_result, type);
            if (!translateResult.Error) {
                // The entry records the scanned code and the server's new code; if printing fails,
                // it is replaced so that the error text takes the new code's place.
                labelPrintResult = new LabelPrintResult(new Date(), cbarcode, translateResult.NewBarcode);

                // Prints the new code from the server with its Title; printLabel returns false
                // when no printer address is set or when printZPLViaBluetooth returns false.
                if (printLabel(labelPrintResult.scanReturnString, translateResult.Title, printerMacAddress)) {
                    playOk();
                } else {
                    sayErr("ошибка печати");
                    labelPrintResult = new LabelPrintResult(new Date(), cbarcode, "ошибка печати");
                }
            } else {
                sayErr("ошибка " + translateResult.ErrorDesc);
                labelPrintResult = new LabelPrintResult(new Date(), cbarcode, translateResult.ErrorDesc);
            }
            labelPrintResultArrayList.add(labelPrintResult);
            updateViews();
        } catch (Exception e) {
            sayErr("ошибка формата");
        }
    }
/**
 * Builds one ZPL label, opened by ^XA and closed by ^XZ, that holds a rotated Code 128 barcode of
 * NewBarcode with its text line, the Title text and a fixed large letter A, then sends it to the
 * given printer.
 */
boolean printLabel(String NewBarcode, String Title, String printerMacAddress) {
    if (printerMacAddress.length()>0) {
        String ZPLLable;

        ZPLLable = "^XA";
        ZPLLable += "^FO150,50";
        ZPLLable += "^BY3";
        ZPLLable += ("^BCR,200,Y,N,N");
        ZPLLable += "^FD" + NewBarcode;
        ZPLLable += "^FS";
        ZPLLable += ("^ASR,75,50");
        ZPLLable += "^FO25,150";
        ZPLLable += "^FD" + Title;
        ZPLLable += "^FS";
        ZPLLable += ("^ASN,100,150");
        ZPLLable += "^FO25,25";
        ZPLLable += "^FDA";
        ZPLLable += "^FS";
        ZPLLable += "^XZ";
        return new PrintZPL().printZPLViaBluetooth(ZPLLable,printerMacAddress);

    }
    // With no printer address, nothing is sent and the caller treats the result as a print error.
    return false;

}
}
