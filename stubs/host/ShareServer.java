// Stand-in for the AP sharing server on the network: a loopback server speaking the app's share
// protocol (ASHP requests, HTTP/1.1 answers). It keeps the shared APs in memory.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SHARE (headers Ssid, Bssid, Security, Password) stores an AP: 200, or 7051 when its BSSID is
 * already stored. INQUIRE (Bssid) answers 200 with the Ssid, Security and Password headers, or 404.
 * COUNT (Bssids, comma separated) answers 200 with Shared-Count. SSIDs and passwords stay
 * URL-encoded as the client sent them.
 */
public final class ShareServer extends LoopbackServer {
    public static final int PORT = 9715;

    /** By lower-case BSSID: Ssid, Security, Password. */
    private final Map<String, String[]> shared = new ConcurrentHashMap<>();

    private ShareServer() throws IOException {
    }

    public static ShareServer start(int port) throws IOException {
        return listen(new ShareServer(), port, "share-server");
    }

    @Override
    String answer(String requestLine, Map<String, String> headers, InputStream in) {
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
        return "HTTP/1.1 " + status + "\r\n" + reply;
    }
}
