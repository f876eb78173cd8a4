import javax.microedition.lcdui.Graphics;

/**
 * What GameCanvas runs: update() once a frame, then paint() unless the canvas is paused.
 */
public interface Scene {
    void update();

    void paint(Graphics graphics);
}
