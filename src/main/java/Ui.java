import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The chosen level, the menu font, and the marks drawn over menu screens.
 */
public final class Ui {

    public static int level = 1;
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    /**
     * Soft-key labels; draw(g, left, right) takes indexes into this.
     */
    private static final String[] LABELS = { "返回" };

    /**
     * Marks the chosen item with a triangle at each end of a band width pixels wide, centred on
     * centreX, its top at y.
     */
    public static void draw(Graphics g, int centreX, int y, int width) {
        int half = font.getHeight() / 2;
        int left = centreX - width / 2;
        int right = centreX + width / 2;
        g.setColor(0xdddd00);
        g.fillTriangle(left, y, left, y + 2 * half, left + half, y + half);
        g.fillTriangle(right, y, right, y + 2 * half, right - half, y + half);
    }

    /**
     * Draws the soft-key labels in the bottom corners; -1 draws none.
     */
    public static void draw(Graphics g, int left, int right) {
        g.setColor(0xffffff);
        g.setFont(font);
        if (left >= 0)
            g.drawString(LABELS[left], 1, ScreenSize.height - 1, Graphics.LEFT | Graphics.BOTTOM);
        if (right >= 0)
            g.drawString(LABELS[right], ScreenSize.width - 1, ScreenSize.height - 1, Graphics.RIGHT | Graphics.BOTTOM);
    }
}
