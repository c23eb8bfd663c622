// Stand-in for the analytics report server: speaks the agent's AAAP requests on loopback port 9725,
// answers every request (CHECK, REPORT) with an HTTP/1.1 200 status line and keeps the report bodies.
package host;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class ReportServer extends LoopbackServer {
    public static final int PORT = 9725;

    /** Request lines received, e.g. "CHECK /com.example AAAP/1.0". */
    public final List<String> requests = new ArrayList<>();
    /** Report bodies received, gunzipped when sent with Content-Encoding gzip. */
    public final List<String> bodies = new ArrayList<>();

    private ReportServer() throws IOException {
    }

    public static ReportServer start() throws IOException {
        return listen(new ReportServer(), PORT, "report-server");
    }

    /** Waits up to millis for a report body holding part and returns it, or null. */
    public synchronized String awaitBody(String part, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            for (String body : bodies) {
                if (body.contains(part)) {
                    return body;
                }
            }
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return null;
    }

    @Override
    String answer(String requestLine, Map<String, String> headers, InputStream in) throws IOException {
        int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
        boolean gzip = headers.getOrDefault("content-encoding", "").toLowerCase().contains("gzip");
        byte[] body = new byte[length];
        new DataInputStream(in).readFully(body);
        if (gzip) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        synchronized (this) {
            requests.add(requestLine);
            if (length > 0) {
                bodies.add(new String(body, StandardCharsets.UTF_8));
            }
            notifyAll();
        }
        return "HTTP/1.1 200 OK\r\n";
    }
}
