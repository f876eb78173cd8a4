import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One piece of text in a TextPanel, at x and y inside it: a line, or a button when the panel
 * lists it among its focusables.
 */
public final class TextButton {

    public int x;
    public int y;
    public final int width;
    public final int height;
    private final int color;
    private final String text;

    public TextButton(int color, String text, Font font) {
        this.color = color;
        this.text = text;
        this.width = font.stringWidth(text) + 4;
        this.height = font.getHeight() + 2;
    }

    /**
     * Draws the text with its top left at (left, top), on a highlight when focused.
     */
    public final void paint(Graphics g, int left, int top, boolean focused) {
        if (focused) {
            g.setColor(0xffcc00);
            g.fillRect(left, top, width, height);
        }
        g.setColor(color);
        g.drawString(text, left + 2, top + 1, Graphics.LEFT | Graphics.TOP);
    }
}
