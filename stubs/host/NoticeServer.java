// Stands in for the notice server the app asks (ANOTIP LASTNOTICE on port 9735): a loopback server that
// answers from stubs/host/notice.properties with an HTTP/1.1 status line and the headers NoticeResponse reads.
package host;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class NoticeServer implements Runnable {
    public static final int PORT = 9735;
    public static final String DATA = "stubs/host/notice.properties";

    private final Properties data = new Properties();
    private final ServerSocket socket = new ServerSocket();

    private NoticeServer() throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(DATA), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
    }

    /** Starts the server on 127.0.0.1:9735, reading DATA (a path from the working directory). */
    public static NoticeServer start() throws IOException {
        NoticeServer server = new NoticeServer();
        Thread thread = new Thread(server, "NoticeServer");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public void stop() throws IOException {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                answer(client);
            } catch (IOException e) {
                // stopped, or the client went away
            }
        }
    }

    /** "LASTNOTICE app ANOTIP/1.0" with LastNoticeId: 200 with the notice when it is newer, else 404. */
    private void answer(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String line = in.readLine();
        if (line == null)
            return;
        String[] request = line.split(" ");
        String lastNoticeId = null;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            if (line.regionMatches(true, 0, "LastNoticeId:", 0, 13))
                lastNoticeId = line.substring(13).trim();
        }
        StringBuilder out = new StringBuilder();
        if (request.length != 3 || !request[0].equals("LASTNOTICE") || !request[2].equals("ANOTIP/1.0")
                || lastNoticeId == null || !lastNoticeId.matches("-?\\d+")) {
            out.append("HTTP/1.1 400 Bad Request\r\n");
        } else if (Integer.parseInt(lastNoticeId) < Integer.parseInt(data.getProperty("noticeId"))) {
            out.append("HTTP/1.1 200 OK\r\n");
            out.append("NoticeId: ").append(data.getProperty("noticeId")).append("\r\n");
            for (String name : new String[] { "Title", "Message", "ButtonText", "ButtonLinkType", "ButtonLinkContent" }) {
                String key = Character.toLowerCase(name.charAt(0)) + name.substring(1);
                out.append(name).append(": ").append(URLEncoder.encode(data.getProperty(key), "UTF-8")).append("\r\n");
            }
        } else {
            out.append("HTTP/1.1 404 No Notice\r\n");
        }
        out.append("Content-Length: 0\r\nConnection: close\r\n\r\n");
        client.getOutputStream().write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
