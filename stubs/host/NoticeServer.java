// Stands in for the notice server the app asks (ANOTIP LASTNOTICE on port 9735): a loopback server that
// answers from stubs/host/notice.properties with an HTTP/1.1 status line and the headers NoticeResponse reads.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Properties;

public final class NoticeServer extends LoopbackServer {
    public static final int PORT = 9735;
    public static final String DATA = "stubs/host/notice.properties";

    private final Properties data = load(DATA);

    private NoticeServer() throws IOException {
    }

    /** Starts the server on 127.0.0.1:9735, reading DATA (a path from the working directory). */
    public static NoticeServer start() throws IOException {
        return listen(new NoticeServer(), PORT, "NoticeServer");
    }

    /** "LASTNOTICE app ANOTIP/1.0" with LastNoticeId: 200 with the notice when it is newer, else 404. */
    @Override
    String answer(String line, Map<String, String> headers, InputStream in) throws IOException {
        String[] request = line.split(" ");
        String lastNoticeId = headers.get("lastnoticeid");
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
        return out.toString();
    }
}
