import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The main scene. Shows the loading screen while MenuScreen.load() runs on a thread of its own,
 * then the menu, fed with MenuScreen's key bits, or the game after transition(MENU, GAME).
 */
public final class ScreenSize implements Scene, Runnable {

    public static int width;
    public static int height;

    private static ScreenSize instance;

    static final int LOADING = 0;
    static final int MENU = 4;
    static final int GAME = 8;

    int state = LOADING;
    Game game;
    private final LoadingStatus status = new LoadingStatus();

    private ScreenSize() {
        new Thread(this).start();
    }

    public static ScreenSize getInstance() {
        if (instance == null)
            instance = new ScreenSize();
        return instance;
    }

    public final void run() {
        MenuScreen.getInstance().load(status);
        state = MENU;
    }

    /**
     * Entering the game starts level Ui.level; leaving it drops the game and shows the menu again.
     */
    public final void transition(int from, int to) {
        game = to == GAME ? new Game() : null;
        if (from == GAME)
            MenuScreen.getInstance().showMenu(from);
        state = to;
    }

    /**
     * Takes the canvas size each frame, since the phone may settle its screen size after start.
     */
    public final void update() {
        width = GameCanvas.screenWidth;
        height = GameCanvas.screenHeight;
        if (state == GAME) {
            game.update();
        } else if (state == MENU) {
            MenuScreen.getInstance().update(keyBits(GameCanvas.keyAction));
            if (MenuScreen.confirmed) {
                GameCanvas.stopped = true;
                MainMIDlet.midlet.notifyDestroyed();
            }
        }
    }

    /**
     * Turns a game action, or 98 and 99 for the soft keys, into MenuScreen's key bits.
     */
    private static int keyBits(int action) {
        switch (action) {
        case Canvas.UP:
            return MenuScreen.UP;
        case Canvas.DOWN:
            return MenuScreen.DOWN;
        case Canvas.LEFT:
            return MenuScreen.LEFT;
        case Canvas.RIGHT:
            return MenuScreen.RIGHT;
        case Canvas.FIRE:
            return MenuScreen.FIRE;
        case 99:
            return MenuScreen.L_SOFT_KEY;
        case 98:
            return MenuScreen.R_SOFT_KEY;
        }
        return 0;
    }

    public final void paint(Graphics graphics) {
        graphics.setClip(0, 0, width, height);
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
        if (state == GAME) {
            game.paint(graphics);
        } else if (state == MENU) {
            MenuScreen.getInstance().paint(graphics);
        } else {
            graphics.setColor(0xffffff);
            graphics.setFont(Ui.font);
            graphics.drawString(status.message, width >> 1, height >> 1, Graphics.HCENTER | Graphics.TOP);
        }
    }
}
