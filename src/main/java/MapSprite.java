import javax.microedition.lcdui.Graphics;

/**
 * A shell in flight, at x and y in map pixels so that it keeps its path while the map scrolls.
 */
public final class MapSprite {

    public int x;
    public int y;
    private final int dx;
    private final int dy;

    public MapSprite(int x, int y, int dx, int dy) {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
    }

    /**
     * Moves one step. Returns false once the shell has left the map, or has met a tile, which it
     * then hits.
     */
    public final boolean update(GameMap map) {
        x += dx;
        y += dy;
        if (x < 0 || y < 0 || x >= map.getPixelWidth() || y >= map.getPixelHeight())
            return false;
        int screenX = x + map.getMapX();
        int screenY = y + map.getMapY();
        if (map.getTileAt(screenX, screenY) == 0)
            return true;
        map.hitTile(map.rowAt(screenY), map.colAt(screenX));
        return false;
    }

    public final void paint(Graphics g, GameMap map) {
        g.setColor(0xffff00);
        g.fillRect(x + map.getMapX() - 2, y + map.getMapY() - 2, 5, 5);
    }
}
