import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Carries the community's requests over HTTP to the server that the .jad names in
 * Community-Server, as the player it names in Community-User. An answer is UTF-8 text; the list
 * is one message a line, id TAB time TAB sender TAB content, with an empty sender for a system
 * message.
 */
public final class Link {

    static final String SERVER = "Community-Server";
    static final String USER = "Community-User";

    private static String server;
    private static String user;

    public static boolean isUp() {
        return server != null;
    }

    /**
     * Reads the server's address and the player's name from the .jad.
     */
    public static void connect() {
        server = MainMIDlet.midlet.getAppProperty(SERVER);
        user = MainMIDlet.midlet.getAppProperty(USER);
    }

    /**
     * The player's messages, or null when the server did not answer.
     */
    public static Vector list() {
        String answer = request("/list?user=" + encode(user), null);
        if (answer == null)
            return null;
        Vector messages = new Vector();
        int start = 0;
        int end;
        while ((end = answer.indexOf('\n', start)) >= 0) {
            String[] fields = new String[4];
            int from = start;
            for (int i = 0; i < 3; i++) {
                int tab = answer.indexOf('\t', from);
                fields[i] = answer.substring(from, tab);
                from = tab + 1;
            }
            fields[3] = answer.substring(from, end);
            messages.addElement(new Message(Integer.parseInt(fields[0]), Long.parseLong(fields[1]),
                fields[2].length() == 0 ? null : fields[2], fields[3]));
            start = end + 1;
        }
        return messages;
    }

    public static boolean delete(int id) {
        return request("/delete?user=" + encode(user) + "&id=" + id, null) != null;
    }

    public static boolean send(String to, String text) {
        return request("/send?from=" + encode(user) + "&to=" + encode(to), text) != null;
    }

    /**
     * Sends one request, a POST of body when there is one. Returns the answer, or null when the
     * server could not be reached or did not answer 200.
     */
    private static String request(String path, String body) {
        if (server == null)
            return null;
        HttpConnection connection = null;
        try {
            connection = (HttpConnection)Connector.open(server + path);
            if (body != null) {
                connection.setRequestMethod(HttpConnection.POST);
                OutputStream out = connection.openOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            Network.online = true;
            if (code != HttpConnection.HTTP_OK)
                return null;
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1)
                data.write(b);
            in.close();
            return new String(data.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (connection != null)
                    connection.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Percent-encodes the UTF-8 bytes of a query value, letters and digits aside.
     */
    private static String encode(String value) {
        StringBuffer out = new StringBuffer();
        try {
            byte[] bytes = value.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i] & 0xff;
                if (b >= '0' && b <= '9' || b >= 'A' && b <= 'Z' || b >= 'a' && b <= 'z')
                    out.append((char)b);
                else
                    out.append('%').append(Integer.toHexString(0x100 | b).substring(1));
            }
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
        return out.toString();
    }
}
