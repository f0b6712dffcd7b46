// Stand-in for the Bluetooth label printer (a device): a Robolectric shadow of BluetoothDevice, on Robolectric's
// own, that keeps the sockets the app opens to each address and gives back the bytes written to them.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

@Implements(BluetoothDevice.class)
public class BluetoothPrinter extends ShadowBluetoothDevice {
    static final Map<String, List<BluetoothSocket>> sockets = new HashMap<>();

    @RealObject BluetoothDevice device;

    /**
     * The uuid is ignored here, while Android's BluetoothDevice uses it to find the service's
     * RFCOMM channel on connect, so any UUID reaches this printer.
     */
    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        // Robolectric's own hands every device one shared socket, dead once closed: a printer takes a new one each time
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        sockets.computeIfAbsent(device.getAddress(), address -> new ArrayList<>()).add(socket);
        return socket;
    }

    /** What reached the printer at this address since the last call. */
    public static String printed(String address) throws IOException {
        StringBuilder printed = new StringBuilder();
        for (BluetoothSocket socket : sockets.getOrDefault(address, List.of())) {
            InputStream sink = shadowOf(socket).getOutputStreamSink();
            printed.append(new String(sink.readNBytes(sink.available()), StandardCharsets.UTF_8));
        }
        return printed.toString();
    }
}
