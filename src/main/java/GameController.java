import javax.microedition.lcdui.Graphics;

/**
 * The community scene. Builds the screen that nextScreen names, and while dialogs[1] is set shows
 * it over the screen and gives it the soft keys instead: left for yes, right for no.
 */
public final class GameController implements Scene {

    static final int DETAIL = 7;
    static final int COMPOSE = 17;

    public static GameController instance;
    public static DialogHandler[] dialogs = new DialogHandler[2];

    /**
     * The screen to build on the next update, or 0 once it is built.
     */
    public int nextScreen;
    BaseScreen screen = new MessageListScreen();
    final ExitListener listener;

    GameController(ExitListener listener) {
        this.listener = listener;
    }

    public final void update() {
        if (nextScreen != 0) {
            int next = nextScreen;
            nextScreen = 0;
            screen = next == DETAIL ? new MessageDetailScreen() : next == COMPOSE ? new ComposeScreen() : new MessageListScreen();
        }
        DialogHandler dialog = dialogs[1];
        if (dialog == null) {
            screen.update();
        } else if (GameCanvas.keyAction == 99 || GameCanvas.keyAction == 98) {
            dialog.result = GameCanvas.keyAction == 99 ? 1 : 0;
            dialogs[1] = null;
            dialog.handle();
        }
    }

    public final void paint(Graphics graphics) {
        screen.paint(graphics);
        if (dialogs[1] != null)
            dialogs[1].paint(graphics);
    }

    /**
     * Deletes the player's message on the server; false when the server did not.
     */
    public static boolean requestDelete(int id) {
        return Link.delete(id);
    }
}
