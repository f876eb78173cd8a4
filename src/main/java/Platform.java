import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

/**
 * The community's entry points from the menu.
 */
public final class Platform {

    /**
     * While this is set and not empty, GameCanvas paints a notice over every frame.
     */
    public static String testNumber;

    /**
     * Hands the community server's recommended-games page to the host's browser.
     */
    public static void open(MIDlet midlet) {
        try {
            midlet.platformRequest(midlet.getAppProperty(Link.SERVER) + "/games");
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the community at the message list, with the player's messages fetched anew; the
     * listener is called when the player leaves it.
     */
    public static void open(MIDlet midlet, ExitListener listener) {
        MessageListScreen.messages = Link.list();
        GameController.instance = new GameController(listener);
        GameCanvas.setScene(GameController.instance);
    }

    public static void reset() {
        Link.connect();
    }
}
