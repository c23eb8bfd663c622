// Stand-in for the analytics report server: speaks the agent's AAAP requests on loopback port 9725,
// answers CHECK and REPORT from what it has received, refuses anything else with 400, and keeps the report bodies.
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
        String text = new String(body, StandardCharsets.UTF_8);
        String[] request = requestLine.split(" ");
        synchronized (this) {
            requests.add(requestLine);
            if (length > 0) {
                bodies.add(text);
            }
            notifyAll();
            if (request.length != 3 || !request[2].equals("AAAP/1.0")
                    || !(request[0].equals("CHECK") || request[0].equals("REPORT") && text.startsWith("[common]"))) {
                return "HTTP/1.1 400 Bad Request\r\n";
            }
            // A CHECK asks for each section that no report has brought yet.
            return "HTTP/1.1 200 OK\r\n" + (request[0].equals("REPORT") ? ""
                    : "Requet-DevInfo: " + !received("[deviceinfo]") + "\r\nRequet-MyList: " + !received("[mylist]") + "\r\n");
        }
    }

    private boolean received(String section) {
        for (String body : bodies) {
            if (body.contains(section + "\n")) {
                return true;
            }
        }
        return false;
    }
}
