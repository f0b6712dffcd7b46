/*
 * Gives the tests and a manual run one way to drive MainActivity: start builds it with AsyncTasks
 * run inline, input turns each token into a menu action or a scanner broadcast and then settles
 * the main looper, and show prints the title, printer, list rows, latest toast, notifications and
 * newly printed bytes. The launch test sets a default base_path, then alternates input and show
 * over the tokens of -Dinput.
 */
package com.example.printnewlabel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.BluetoothPrinter;

/**
 * The start: runs MainActivity under Robolectric as the handheld would, hands it the inputs of -Dinput
 * (a menu item's name, Clear, SetSize or Test, or else a barcode from the scanner) and prints the screen
 * and what reached the printer after each one.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * setup() brings the activity to resumed, so the toolbar menu and views exist before any input
     * arrives; the executor override holds for every AsyncTask started later in the run.
     */
    static MainActivity start() {
        // the HTTP task runs to its end before the next input
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void input(MainActivity activity, String input) {
        // getIdentifier gives 0 when no id resource has that name, so "Clear" resolves to
        // R.id.action_Clear while a barcode such as 1192000233232 finds none and takes the
        // broadcast branch.
        int menuItem = activity.getResources().getIdentifier("action_" + input, "id", activity.getPackageName());
        if (menuItem != 0) {
            activity.toolbar.getMenu().performIdentifierAction(menuItem, 0);
        } else {
            // Delivers the token under the DataWedge string extra, the way a scanner read arrives.
            activity.sendBroadcast(new Intent(MainActivity.BROADCAST_ACTION).putExtra("com.symbol.datawedge.data_string", input));
        }
        // Runs the main-looper work queued by the menu action or broadcast, so show reads settled
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String row(MainActivity activity, int position, int id) {
        // A null convertView makes the adapter inflate a fresh row, so reading never depends on a
        // recycled view.
        View row = activity.labelPrintResultListView.getAdapter().getView(position, null, activity.labelPrintResultListView);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void show(MainActivity activity) throws Exception {
        System.out.println(activity.toolbar.getTitle());
        System.out.println(activity.printerCaptionTextView.getText() + " " + activity.printerMacAddressTextView.getText());
        for (int i = 0; i < activity.labelPrintResultListView.getCount(); i++) {
            System.out.println("  " + row(activity, i, R.id.scantime) + " | " + row(activity, i, R.id.scanstring) + " | " + row(activity, i, R.id.scanreturnstring));
        }
        // Gives the latest toast of the whole run, so it may repeat one from an earlier input;
        // null if none was shown yet.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Lists every notification still posted, earlier ones included unless they were cancelled.
        for (Notification notification : shadowOf(notificationManager).getAllNotifications()) {
            System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        // Skipped until a printer address is set; printed drains what arrived since its last call,
        // so each show lists only new output.
        if (!activity.printerMacAddress.isEmpty()) {
            System.out.println("printer " + activity.printerMacAddress + " got: " + BluetoothPrinter.printed(activity.printerMacAddress));
        }
    }

    @Test
    public void launch() throws Exception {
        // the stock service's stand-in on this machine, unless -Dbase_path says otherwise
        if (System.getProperty("base_path") == null) System.setProperty("base_path", "http://127.0.0.1:8082/sm.ut_vdlo/hs/stock");
        MainActivity activity = start();
        show(activity);
        // Whitespace-separated tokens, so -Dinput="AC3FA41B2C5D Test" gives two inputs; with no
        // property the lone empty token is skipped and only the first screen prints.
        for (String input : System.getProperty("input", "").trim().split("\\s+")) {
            if (input.isEmpty()) continue;
            System.out.println("\n> " + input);
            input(activity, input);
            show(activity);
        }
    }
}
