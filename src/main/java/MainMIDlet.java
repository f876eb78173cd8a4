import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The program as the phone starts it: shows GameCanvas with ScreenSize as its scene and starts
 * the canvas thread.
 */
public final class MainMIDlet extends MIDlet {

    public static MainMIDlet midlet;
    private GameCanvas canvas;

    public MainMIDlet() {
        midlet = this;
    }

    protected void startApp() {
        // startApp runs again after a pause; the canvas and its thread are made once.
        if (canvas != null)
            return;
        canvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        GameCanvas.setScene(ScreenSize.getInstance());
        new Thread(canvas).start();
    }

    protected void pauseApp() {}

    protected void destroyApp(boolean unconditional) {
        GameCanvas.stopped = true;
    }
}
