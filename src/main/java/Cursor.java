import javax.microedition.lcdui.Graphics;

/**
 * The player's tank, at x and y in screen pixels, facing dirX and dirY.
 */
public final class Cursor {

    private static final int SIZE = 24;

    public int x;
    public int y;
    /**
     * How far past the left edge of the screen clampCamera lets the tank go.
     */
    public int marginX;
    public int dirX;
    public int dirY = -1;

    public final int getWidth() {
        return SIZE;
    }

    public final int getHeight() {
        return SIZE;
    }

    /**
     * The tank's body, with its barrel pointing the way it faces.
     */
    public final void draw(Graphics g) {
        g.setColor(0x208020);
        g.fillRect(x, y, SIZE, SIZE);
        g.setColor(0xffffff);
        g.fillRect(x + SIZE / 2 - 2 + dirX * 8, y + SIZE / 2 - 2 + dirY * 8, 5, 5);
    }

    /**
     * Outlines the tile under the tank's centre; offsetX and offsetY turn screen pixels into map
     * pixels.
     */
    public final void drawOffset(Graphics g, int offsetX, int offsetY) {
        int tileX = (x + SIZE / 2 + offsetX & ~31) - offsetX;
        int tileY = (y + SIZE / 2 + offsetY & ~31) - offsetY;
        g.setColor(0xffff00);
        g.drawRect(tileX, tileY, 31, 31);
    }
}
