import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game scene for level Ui.level: the arrows move the player's tank, FIRE launches a shell the
 * way it faces, and hitting home ends the level and brings the menu back.
 */
public final class Game implements Scene {

    public static Random random = new Random();

    /**
     * Pixels the tank moves for each press; a held key does not repeat.
     */
    private static final int STEP = 8;
    private static final int SHELL_SPEED = 16;
    /**
     * The map scrolls once the tank comes closer than this to an edge of the screen.
     */
    private static final int MARGIN = 64;

    final GameMap map = new GameMap();
    final Cursor cursor = new Cursor();
    final MapSprite[] sprites = new MapSprite[4];

    public Game() {
        map.loadLevel(Ui.level);
        map.resetCamera(0, 0);
        // The tank starts on tile (11, 7), three rows above home.
        cursor.x = map.getMapX() + (7 << 5) + 4;
        cursor.y = map.getMapY() + (11 << 5) + 4;
    }

    public final void update() {
        int dx = 0;
        int dy = 0;
        switch (GameCanvas.keyAction) {
        case Canvas.UP:
            dy = -1;
            break;
        case Canvas.DOWN:
            dy = 1;
            break;
        case Canvas.LEFT:
            dx = -1;
            break;
        case Canvas.RIGHT:
            dx = 1;
            break;
        case Canvas.FIRE:
            fire();
            break;
        }
        if (dx != 0 || dy != 0) {
            cursor.dirX = dx;
            cursor.dirY = dy;
            if (isFree(cursor.x + dx * STEP, cursor.y + dy * STEP)) {
                cursor.x += dx * STEP;
                cursor.y += dy * STEP;
            }
            GameMap.clampCamera(cursor, map, MARGIN, ScreenSize.width - MARGIN, MARGIN, ScreenSize.height - MARGIN);
        }
        for (int i = 0; i < sprites.length; i++)
            if (sprites[i] != null && !sprites[i].update(map))
                sprites[i] = null;
        if (map.isHomeReached())
            ScreenSize.getInstance().transition(ScreenSize.GAME, ScreenSize.MENU);
    }

    /**
     * True when no corner of the tank placed at (x, y) is on a tile that getTileAt reports solid.
     */
    private boolean isFree(int x, int y) {
        int right = x + cursor.getWidth() - 1;
        int bottom = y + cursor.getHeight() - 1;
        return map.getTileAt(x, y) != 1 && map.getTileAt(right, y) != 1
            && map.getTileAt(x, bottom) != 1 && map.getTileAt(right, bottom) != 1;
    }

    /**
     * Launches a shell from the tank's centre, when fewer than four are in flight.
     */
    private void fire() {
        for (int i = 0; i < sprites.length; i++)
            if (sprites[i] == null) {
                sprites[i] = new MapSprite(cursor.x + cursor.getWidth() / 2 - map.getMapX(),
                    cursor.y + cursor.getHeight() / 2 - map.getMapY(), cursor.dirX * SHELL_SPEED, cursor.dirY * SHELL_SPEED);
                return;
            }
    }

    public final void paint(Graphics graphics) {
        map.render(graphics, cursor, sprites);
        graphics.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        EffectManager.getInstance().paint(graphics);
    }
}
