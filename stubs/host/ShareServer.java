// Stand-in for the AP sharing server on the network: a loopback server speaking the app's share
// protocol (ASHP requests, HTTP/1.1 answers). It keeps the shared APs in memory.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SHARE (headers Ssid, Bssid, Security, Password) stores an AP: 200, or 7051 when its BSSID is
 * already stored. INQUIRE (Bssid) answers 200 with the Ssid, Security and Password headers, or 404.
 * COUNT (Bssids, comma separated) answers 200 with Shared-Count. SSIDs and passwords stay
 * URL-encoded as the client sent them.
 */
public final class ShareServer {
    public static final int PORT = 9715;

    private final ServerSocket socket;
    /** By lower-case BSSID: Ssid, Security, Password. */
    private final Map<String, String[]> shared = new ConcurrentHashMap<>();

    private ShareServer(ServerSocket socket) {
        this.socket = socket;
    }

    public static ShareServer start(int port) throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        final ShareServer server = new ShareServer(socket);
        Thread thread = new Thread(server::serve, "share-server");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client);
            } catch (IOException e) {
                // closed by stop(), or a client that went away
            }
        }
    }

    private void handle(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String requestLine = in.readLine();
        if (requestLine == null) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        String bssid = headers.getOrDefault("bssid", "").toLowerCase();
        String status;
        StringBuilder reply = new StringBuilder();
        switch (requestLine.split(" ")[0]) {
        case "SHARE":
            if (bssid.isEmpty() || !headers.containsKey("password")) {
                status = "400 Bad Request";
            } else if (shared.putIfAbsent(bssid, new String[] { headers.getOrDefault("ssid", ""),
                    headers.getOrDefault("security", ""), headers.get("password") }) != null) {
                status = "7051 Already Shared";
            } else {
                status = "200 OK";
            }
            break;
        case "INQUIRE":
            String[] ap = shared.get(bssid);
            if (ap == null) {
                status = "404 Not Shared";
            } else {
                status = "200 OK";
                reply.append("Ssid: ").append(ap[0]).append("\r\nSecurity: ").append(ap[1])
                        .append("\r\nPassword: ").append(ap[2]).append("\r\n");
            }
            break;
        case "COUNT":
            int count = 0;
            for (String each : headers.getOrDefault("bssids", "").split(",")) {
                if (shared.containsKey(each.trim().toLowerCase())) {
                    count++;
                }
            }
            status = "200 OK";
            reply.append("Shared-Count: ").append(count).append("\r\n");
            break;
        default:
            status = "405 Method Not Allowed";
        }
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\n" + reply + "Content-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
