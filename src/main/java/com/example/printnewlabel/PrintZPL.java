/*
 * Prints a ZPL string by opening an RFCOMM socket to the printer's address on the serial port
 * profile UUID, writing the text as UTF-8, flushing and closing; the boolean tells whether all of
 * that got through.
 */
package com.example.printnewlabel;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.util.UUID;

// Sends ZPL to the label printer over Bluetooth (RFCOMM, serial port profile)
public class PrintZPL {
    static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * The address must be in Android's colon form, such as AC:3F:A4:1B:2C:5D, or getRemoteDevice
     * throws and false comes back.
     */
    public boolean printZPLViaBluetooth(String ZPL, String printerMacAddress) {
        try {
            BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(printerMacAddress)
                    .createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
            socket.connect();
            socket.getOutputStream().write(ZPL.getBytes("UTF-8"));
            socket.getOutputStream().flush();
            socket.close();
            return true;
        } catch (Exception e) {
            // no printer, nothing printed
            return false;
        }
    }
}
