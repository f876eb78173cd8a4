/*
 * Runs the program against a local community server process and checks the message screens both
 * from the keys and from the server's side. start() launches the server on a free port, points a
 * copy of the .jad at it and takes the program online through menu item 7, and stop() ends the
 * server. Before each test the player's box on the server is emptied and refilled, and the program
 * goes back to the menu and into the community again. Tests press keys through Phone and query the
 * server with http() to see what the program sent or deleted.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The community against the server's stand-in in stubs/, started on a free port and named in a
 * copy of the .jad.
 */
public class CommunityTest {

    private static Process server;
    private static String address;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 makes the server bind any free port.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CommunityServer.java", "0").start();
        // The server's first printed line ends with the bound port after its last space, and
        // readLine blocks until that line arrives, so the port is known before the program starts.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        address = "http://127.0.0.1:" + line.substring(line.lastIndexOf(' ') + 1);
        File jad = File.createTempFile("tank", ".jad");
        jad.deleteOnExit();
        String text = new String(Files.readAllBytes(new File("tank.jad").toPath()), StandardCharsets.UTF_8);
        // The dot does not match a line break, so only the value on the Community-Server line is
        // replaced.
        Files.write(jad.toPath(), text.replaceAll("Community-Server: .*", "Community-Server: " + address).getBytes(StandardCharsets.UTF_8));
        Phone.start(jad.getPath());
        // RIGHT skips items 2 and 4, so from item 0 this loop takes five presses to reach 7.
        while (((Integer)Phone.field(MenuScreen.getInstance(), "selectedIndex")).intValue() != 7)
            Phone.press(RIGHT);
        // FIRE on item 7 raises the question and the left soft key accepts it, which brings the
        // program online for the visits in freshList.
        Phone.press(FIRE, Phone.LEFT_SOFT);
    }

    @AfterClass
    public static void stop() {
        server.destroy();
    }

    /**
     * Returns the whole body, "" for an empty one, or null for any status but 200, such as the
     * server's 404 for an unknown id. With a body the request is a POST through setDoOutput, and
     * without one it is a GET.
     */
    private static String http(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection)new URL(address + path).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (connection.getResponseCode() != 200)
            return null;
        // With \A as the delimiter the whole stream is one token, and an empty stream has no token
        // at all.
        try (InputStream in = connection.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return all.hasNext() ? all.next() : "";
        }
    }

    private static void send(String from, String text) throws Exception {
        // A null sender leaves out the from parameter, so the server stores an empty sender, which
        // is a system message.
        http("/send?to=player" + (from == null ? "" : "&from=" + from), text);
    }

    private static int listed() {
        return MessageListScreen.messages.size();
    }

    private static Message message(int index) {
        return (Message)MessageListScreen.messages.elementAt(index);
    }

    /**
     * Each test starts on a list fetched anew of three messages, a user's, a system one and
     * another user's, the first selected; the list before it is left for the menu.
     */
    @Before
    public void freshList() throws Exception {
        // The id comes before the first tab. An empty box answers "", which splits into one empty
        // string, hence the isEmpty check.
        for (String line : http("/list?user=player", null).split("\n"))
            if (!line.isEmpty())
                http("/delete?user=player&id=" + line.substring(0, line.indexOf('\t')), null);
        send("alice", "你好");
        send(null, "停机通知");
        send("bob", "hi");
        // The current controller is kept so that the last wait can tell when the community has
        // opened as a new instance.
        GameController left = GameController.instance;
        Phone.waitFor(() -> left.screen instanceof MessageListScreen);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> ((Integer)Phone.field(MenuScreen.getInstance(), "mode")).intValue() == 1);
        // Online by now, so item 7 opens the community without asking.
        Phone.press(FIRE);
        Phone.waitFor(() -> GameController.instance != left);
    }

    @Test
    public void communityOpensOnTheServersMessages() {
        assertTrue(Network.online);
        assertEquals(3, listed());
        assertEquals("alice", message(0).sender);
        assertEquals("你好", message(0).content);
        // The system message was sent without a sender, and it reads as null rather than as an
        // empty string.
        assertNull(message(1).sender);
    }

    @Test
    public void messagesOpenInTheirMode() {
        Phone.press(FIRE);
        Phone.waitFor(() -> GameController.instance.screen instanceof MessageDetailScreen);
        assertEquals(0, MessageDetailScreen.mode);
        assertSame(message(0), MessageDetailScreen.message);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> GameController.instance.screen instanceof MessageListScreen);
        Phone.press(DOWN, FIRE);
        Phone.waitFor(() -> GameController.instance.screen instanceof MessageDetailScreen);
        assertEquals(1, MessageDetailScreen.mode);
        assertEquals("停机通知", MessageDetailScreen.message.content);
        // A system message has no buttons: FIRE neither replies nor asks to delete.
        Phone.press(FIRE, FIRE);
        assertTrue(GameController.instance.screen instanceof MessageDetailScreen);
        assertNull(GameController.dialogs[1]);
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void replyReachesTheSender() throws Exception {
        Phone.press(FIRE);
        Phone.waitFor(() -> GameController.instance.screen instanceof MessageDetailScreen);
        Phone.press(FIRE);
        Phone.waitFor(() -> GameController.instance.screen instanceof ComposeScreen);
        ComposeScreen compose = (ComposeScreen)GameController.instance.screen;
        compose.box.setString("谢谢 alice");
        compose.commandAction(compose.send, compose.box);
        // Other users' boxes are never emptied, so only the newest line is checked: sender player,
        // then the text.
        assertTrue(http("/list?user=alice", null).endsWith("\tplayer\t谢谢 alice\n"));
        Phone.waitFor(() -> GameController.instance.screen instanceof MessageDetailScreen);
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void deleteFromTheMessageAsksFirst() throws Exception {
        Message alice = message(0);
        Phone.press(FIRE);
        Phone.waitFor(() -> GameController.instance.screen instanceof MessageDetailScreen);
        // RIGHT moves the focus from the reply button to the delete button.
        Phone.press(RIGHT, FIRE);
        assertTrue(GameController.dialogs[1] instanceof ConfirmDialog);
        Phone.press(Phone.RIGHT_SOFT);
        assertNull(GameController.dialogs[1]);
        assertTrue(GameController.instance.screen instanceof MessageDetailScreen);
        assertTrue(http("/list?user=player", null).contains("你好"));
        Phone.press(FIRE, Phone.LEFT_SOFT);
        Phone.waitFor(() -> GameController.instance.screen instanceof MessageListScreen);
        assertFalse(MessageListScreen.messages.contains(alice));
        assertFalse(http("/list?user=player", null).contains("你好"));
    }

    @Test
    public void deleteFromTheListAsksFirstAndKeepsWhatTheServerDidNotDelete() throws Exception {
        int before = listed();
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(GameController.dialogs[1] instanceof ConfirmCommand);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(before, listed());
        // The server drops message 0 behind the program's back, so the program's own delete of it
        // gets a 404.
        http("/delete?user=player&id=" + message(0).id, null);
        // The first key asks and the second accepts. Because the server refused, the message stays
        // listed.
        Phone.press(Phone.LEFT_SOFT, Phone.LEFT_SOFT);
        assertEquals(before, listed());
        // DOWN selects the system message, which the server still holds, so its delete succeeds
        // and the list loses one.
        Phone.press(DOWN, Phone.LEFT_SOFT, Phone.LEFT_SOFT);
        assertEquals(before - 1, listed());
        assertFalse(http("/list?user=player", null).contains("停机通知"));
    }

    @Test
    public void moreGamesHandsTheServersPageToTheBrowser() {
        // The right soft key leaves the list for the menu, where item 7 is still selected. LEFT
        // moves to item 6, whose FIRE hands the server's games page to the browser.
        Phone.press(Phone.RIGHT_SOFT, LEFT, FIRE);
        Phone.waitFor(() -> Phone.shown.indexOf(address + "/games") >= 0);
        // This puts the selection back on item 7 for the next freshList.
        Phone.press(RIGHT);
    }

    @Test
    public void textWrapsAtTheWidthAndAtNewlines() {
        // The width holds two wide characters, so the third starts a new line, the newline ends
        // the line holding the fifth early, and the last character stands alone.
        String[] lines = TextUtil.splitLines("一二三四五\n六", TextUtil.font, TextUtil.font.charWidth('一') * 2);
        assertArrayEquals(new String[] { "一二", "三四", "五", "六" }, lines);
        // At a width of 1 no character fits, yet each line still takes one. Empty text yields one
        // empty line.
        assertArrayEquals(new String[] { "一", "二" }, TextUtil.splitLines("一二", TextUtil.font, 1));
        assertArrayEquals(new String[] { "" }, TextUtil.splitLines("", TextUtil.font, 100));
    }
}
