// Stand-in for the stock service (an HTTP service that can't be had here). It answers
// POST /sm.ut_vdlo/hs/stock/translateCell {"barcode": ...} with Basic auth user:password, looking the cell up
// in stubs/cells.txt (cell barcode, new barcode, title; tab-separated). Start: java stubs/StockService.java [port]
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StockService {
    static final String AUTHORIZATION = "Basic " + Base64.getEncoder().encodeToString("user:password".getBytes());
    static final Pattern BARCODE = Pattern.compile("\"barcode\"\\s*:\\s*\"([^\"]*)\"");

    public static HttpServer start(int port) throws IOException {
        Map<String, String[]> cells = new HashMap<>();
        for (String line : Files.readAllLines(Path.of("stubs/cells.txt"))) {
            String[] cell = line.split("\t");
            if (cell.length == 3) cells.put(cell[0], cell);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sm.ut_vdlo/hs/stock/translateCell", exchange -> {
            if (!AUTHORIZATION.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.sendResponseHeaders(401, -1);
                exchange.close();
                return;
            }
            Matcher barcode = BARCODE.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String[] cell = barcode.find() ? cells.get(barcode.group(1)) : null;
            String answer = cell != null
                    ? "{\"Error\": false, \"ErrorDesc\": \"\", \"NewBarcode\": \"" + cell[1] + "\", \"Title\": \"" + cell[2] + "\"}"
                    : "{\"Error\": true, \"ErrorDesc\": \"ячейка не найдена\", \"NewBarcode\": \"\", \"Title\": \"\"}";
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8082;
        start(port);
        System.out.println("stock service on http://127.0.0.1:" + port + "/sm.ut_vdlo/hs/stock");
    }
}
