// The shared part of the stand-in servers (UpdateServer, NoticeServer, ReportServer, ShareServer): a
// ServerSocket on loopback with a daemon thread that reads each request's line and headers, lets the
// server answer, and sends its status line and headers closed by Content-Length: 0 and Connection: close.
package host;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

abstract class LoopbackServer {
    private final ServerSocket socket = new ServerSocket();

    LoopbackServer() throws IOException {
    }

    /** The properties in path (UTF-8; a path from the working directory). */
    static Properties load(String path) throws IOException {
        Properties data = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        return data;
    }

    /** Binds server to 127.0.0.1:port and serves it on a daemon thread of that name. */
    static <S extends LoopbackServer> S listen(S server, int port, String name) throws IOException {
        LoopbackServer base = server;
        base.socket.setReuseAddress(true);
        base.socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread thread = new Thread(base::serve, name);
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public void stop() throws IOException {
        socket.close();
    }

    /**
     * The status line and the server's own header lines (each ending in CRLF) for one request;
     * headers are by lower-case name, and in holds the body, if any.
     */
    abstract String answer(String requestLine, Map<String, String> headers, InputStream in) throws IOException;

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                InputStream in = new BufferedInputStream(client.getInputStream());
                String requestLine = readLine(in);
                if (requestLine == null) {
                    continue;
                }
                Map<String, String> headers = new HashMap<>();
                for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                    }
                }
                String reply = answer(requestLine, headers, in) + "Content-Length: 0\r\nConnection: close\r\n\r\n";
                client.getOutputStream().write(reply.getBytes(StandardCharsets.ISO_8859_1));
            } catch (IOException e) {
                // closed by stop(), or a client went away
            }
        }
    }

    /** A line without its CR LF, or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                return line.size() > 0 ? line.toString(StandardCharsets.ISO_8859_1) : null;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
