// Stands in for the update server the app asks (AUNP UPDATE on port 9705): a loopback server that
// answers from stubs/host/update.properties with an HTTP/1.1 status line and the headers UpdateChecker reads.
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

public final class UpdateServer implements Runnable {
    public static final int PORT = 9705;
    public static final String DATA = "stubs/host/update.properties";

    private final Properties data = new Properties();
    private final ServerSocket socket = new ServerSocket();

    private UpdateServer() throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(DATA), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
    }

    /** Starts the server on 127.0.0.1:9705, reading DATA (a path from the working directory). */
    public static UpdateServer start() throws IOException {
        UpdateServer server = new UpdateServer();
        Thread thread = new Thread(server, "UpdateServer");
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

    /** "UPDATE app/version/market/suffix AUNP/1.1": 200 with the update when its version differs, else 404. */
    private void answer(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String line = in.readLine();
        if (line == null)
            return;
        String[] request = line.split(" ");
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            // the headers describe the device; the answer does not depend on them
        }
        String[] path = request.length == 3 ? request[1].replaceFirst("^/", "").split("/") : new String[0];
        StringBuilder out = new StringBuilder();
        if (path.length < 2 || !request[0].equals("UPDATE") || !request[2].equals("AUNP/1.1")) {
            out.append("HTTP/1.1 400 Bad Request\r\n");
        } else if (!path[1].equals(data.getProperty("lastVersion"))) {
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
        out.append("Content-Length: 0\r\nConnection: close\r\n\r\n");
        client.getOutputStream().write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
