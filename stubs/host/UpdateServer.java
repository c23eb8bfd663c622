// Stands in for the update server the app asks (AUNP UPDATE on port 9705): a loopback server that
// answers from stubs/host/update.properties with an HTTP/1.1 status line and the headers UpdateChecker reads.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Properties;

public final class UpdateServer extends LoopbackServer {
    public static final int PORT = 9705;
    public static final String DATA = "stubs/host/update.properties";

    private final Properties data = load(DATA);

    private UpdateServer() throws IOException {
    }

    /** Starts the server on 127.0.0.1:9705, reading DATA (a path from the working directory). */
    public static UpdateServer start() throws IOException {
        return listen(new UpdateServer(), PORT, "UpdateServer");
    }

    /** "UPDATE app/version/market/suffix AUNP/1.1": 200 with the update when it is newer than version, else 404. */
    @Override
    String answer(String line, Map<String, String> headers, InputStream in) throws IOException {
        // the headers describe the device; the answer does not depend on them
        String[] request = line.split(" ");
        String[] path = request.length == 3 ? request[1].replaceFirst("^/", "").split("/") : new String[0];
        StringBuilder out = new StringBuilder();
        if (path.length < 2 || !request[0].equals("UPDATE") || !request[2].equals("AUNP/1.1")) {
            out.append("HTTP/1.1 400 Bad Request\r\n");
        } else if (isNewer(data.getProperty("lastVersion"), path[1])) {
            out.append("HTTP/1.1 200 OK\r\n");
            out.append("Title: ").append(URLEncoder.encode(data.getProperty("title"), "UTF-8")).append("\r\n");
            out.append("Message: ").append(URLEncoder.encode(data.getProperty("message"), "UTF-8")).append("\r\n");
            out.append("Extra: ").append(data.getProperty("extra")).append("\r\n");
            out.append("Last-Version: ").append(data.getProperty("lastVersion")).append("\r\n");
            out.append("Force: ").append(data.getProperty("force")).append("\r\n");
        } else {
            out.append("HTTP/1.1 404 No Update\r\n");
        }
        out.append("Check-Period: ").append(data.getProperty("checkPeriod")).append("\r\n");
        return out.toString();
    }

    /** Compares dotted numbers part by part, a missing part counting as 0: 1.10 is newer than 1.9. */
    static boolean isNewer(String version, String than) {
        String[] a = version.split("\\.");
        String[] b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = (i < a.length ? Integer.parseInt(a[i]) : 0) - (i < b.length ? Integer.parseInt(b[i]) : 0);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }
}
