// Stand-in for the analytics report server: speaks the agent's AAAP requests on loopback port 9725,
// answers every request (CHECK, REPORT) with an HTTP/1.1 200 status line and keeps the report bodies.
package host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public final class ReportServer {
    public static final int PORT = 9725;

    /** Request lines received, e.g. "CHECK /com.example AAAP/1.0". */
    public final List<String> requests = new ArrayList<>();
    /** Report bodies received, gunzipped when sent with Content-Encoding gzip. */
    public final List<String> bodies = new ArrayList<>();

    private final ServerSocket socket;

    private ReportServer() throws IOException {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
    }

    public static ReportServer start() throws IOException {
        ReportServer server = new ReportServer();
        Thread thread = new Thread(server::serve, "report-server");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public void stop() throws IOException {
        socket.close();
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

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client.getInputStream(), client.getOutputStream());
            } catch (IOException e) {
                // closed by stop(), or a client went away
            }
        }
    }

    private void handle(InputStream raw, OutputStream out) throws IOException {
        DataInputStream in = new DataInputStream(raw);
        String requestLine = readLine(in);
        int length = 0;
        boolean gzip = false;
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            } else if (lower.startsWith("content-encoding:")) {
                gzip = lower.contains("gzip");
            }
        }
        byte[] body = new byte[length];
        in.readFully(body);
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
        out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.US_ASCII);
    }
}
