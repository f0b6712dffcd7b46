/*
 * Checks MainActivity end to end under Robolectric through Launcher's start, input and row
 * helpers, against a StockService started fresh around each test on a local port. Tests read back
 * the toolbar, list rows, toasts, notifications, the sound pool and what BluetoothPrinter recorded
 * per printer address, covering printer scans, known and refused cells, an unreachable service and
 * the three menu actions.
 */
package com.example.printnewlabel;

import static com.example.printnewlabel.Launcher.input;
import static com.example.printnewlabel.Launcher.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.Menu;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import stubs.BluetoothPrinter;
import stubs.StockService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Starts at 0, so the first server takes any free port; being static, it carries that number
     * to later tests, which rebind the same port.
     */
    static int port;
    HttpServer stockService;

    @Before
    public void startStockService() throws Exception {
        stockService = StockService.start(port);
        port = stockService.getAddress().getPort();
        // StockService answers under this path with /translateCell appended; it is set before each
        // test builds its activity.
        System.setProperty("base_path", "http://127.0.0.1:" + port + "/sm.ut_vdlo/hs/stock");
    }

    @After
    public void stopStockService() {
        stockService.stop(0);
    }

    @Test
    public void startShowsTitleEmptyPrinterEmptyListAndMenu() {
        MainActivity activity = Launcher.start();
        assertEquals("Печать новых этикеток", activity.toolbar.getTitle().toString());
        assertEquals("", activity.printerMacAddressTextView.getText().toString());
        assertEquals(0, activity.labelPrintResultListView.getCount());
        Menu menu = activity.toolbar.getMenu();
        // Exactly three items, so a new menu entry has to be counted here too.
        assertEquals(3, menu.size());
        assertNotNull(menu.findItem(R.id.action_Clear));
        assertNotNull(menu.findItem(R.id.action_SetSize));
        assertNotNull(menu.findItem(R.id.action_Test));
    }

    @Test
    public void printerScanSetsAddressWithColons() {
        // Built directly to keep the controller: recreate() replaces the activity as a
        // configuration change would, the scan goes to the new instance, and the old one must keep
        // its empty address.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity beforeRotation = screen.get();
        MainActivity activity = screen.recreate().get();
        // This printer scan becomes colon-separated pairs, AC3FA41B2C5D giving AC:3F:A4:1B:2C:5D,
        // and adds no row.
        input(activity, "AC3FA41B2C5D");
        assertEquals("", beforeRotation.printerMacAddress);
        assertEquals("AC:3F:A4:1B:2C:5D", activity.printerMacAddressTextView.getText().toString());
        assertEquals("Адрес принтера изменен на : AC:3F:A4:1B:2C:5D", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.sp).wasResourcePlayed(R.raw.shot));
        assertEquals(0, activity.labelPrintResultListView.getCount());
    }

    @Test
    public void knownCellPrintsNewLabelAndAddsRow() throws Exception {
        MainActivity activity = Launcher.start();
        input(activity, "1192000233232");
        // With no printer set the print fails, yet the row is still added with the error text in
        // place of a new barcode, and no shot sound plays.
        assertEquals("ошибка печати", row(activity, 0, R.id.scanreturnstring));
        assertEquals("ошибка печати", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(activity.sp).wasResourcePlayed(R.raw.shot));
        input(activity, "AC3FA41B2C5D");
        // The same cell, scanned once the address is set, lands at index 1 below the failed try
        // and now prints.
        input(activity, "1192000233232");
        assertEquals("1192000233232", row(activity, 1, R.id.scanstring));
        assertEquals("2000000000022", row(activity, 1, R.id.scanreturnstring));
        String label = BluetoothPrinter.printed("AC:3F:A4:1B:2C:5D");
        // label is passed as the message so a failure shows what was actually printed; ^XA and ^XZ
        // open and close a ZPL label.
        assertTrue(label, label.startsWith("^XA") && label.endsWith("^XZ"));
        assertTrue(label, label.contains("^FD2000000000022^FS") && label.contains("^FDA-01-02^FS"));
    }

    @Test
    public void refusedCellOfTwelveDigitsNotifiesAndListsErrorTillNextScan() {
        MainActivity activity = Launcher.start();
        input(activity, "123456789012");
        // Twelve characters alone don't make a printer address: this one goes to the stock service
        // as a cell, which refuses it, so the address stays empty.
        assertEquals("", activity.printerMacAddressTextView.getText().toString());
        assertEquals("ячейка не найдена", row(activity, 0, R.id.scanreturnstring));
        assertEquals("ошибка ячейка не найдена", ShadowToast.getTextOfLatestToast());
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        // The refusal also posts a notification carrying the same text as the toast.
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("ошибка ячейка не найдена", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        input(activity, "AC3FA41B2C5D");
        // The next scan, here of a printer, removes that notification.
        assertEquals(0, notifications.size());
    }

    @Test
    public void noAnswerSaysFormatErrorAndAddsNoRow() {
        // Stopped before the activity starts, so the request cannot connect; unlike a print
        // failure, this adds no row and toasts a format error.
        stockService.stop(0);
        MainActivity activity = Launcher.start();
        input(activity, "1192000233225");
        assertEquals("ошибка формата", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.labelPrintResultListView.getCount());
    }

    @Test
    public void menuClearEmptiesList() {
        MainActivity activity = Launcher.start();
        input(activity, "1192000233225");
        // Even without a printer the scan leaves a row, giving Clear something to remove.
        assertEquals(1, activity.labelPrintResultListView.getCount());
        input(activity, "Clear");
        assertEquals(0, activity.labelPrintResultListView.getCount());
    }

    @Test
    public void menuSetSizeSendsSetupToPrinter() throws Exception {
        MainActivity activity = Launcher.start();
        // A printer has to be set first so SetSize has an address to send to.
        input(activity, "00A0C6123456");
        input(activity, "SetSize");
        // Comparing everything printed to this address also proves nothing else was sent there.
        assertEquals("~JC~SD10~TA000~JSO^XA^SZ2^PW384^LL559^PON^PR5,5^PMN^MNY^LS0^MTD^MMR,N^MPE^XZ^XA^JUS^XZ",
                BluetoothPrinter.printed("00:A0:C6:12:34:56"));
    }

    @Test
    public void menuTestScansTestCell() {
        MainActivity activity = Launcher.start();
        input(activity, "AC3FA41B2C5D");
        // Test scans the fixed cell 1192000233225, for which StockService's table gives
        // 2000000000015; it is row 0 because the list starts empty.
        input(activity, "Test");
        assertEquals("1192000233225", row(activity, 0, R.id.scanstring));
        assertEquals("2000000000015", row(activity, 0, R.id.scanreturnstring));
    }
}
