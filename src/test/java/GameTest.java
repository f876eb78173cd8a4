/*
 * Drives one level of play from the menu keys, then checks map rules on new GameMap objects.
 * level() builds a map for a level with its camera reset. tiles() reaches the private tile array,
 * so tests can set tile codes and read them back.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Playing a level from the menu, then the map rules that play rests on.
 */
public class GameTest {

    @BeforeClass
    public static void start() {
        Phone.start("tank.jad");
    }

    private static short[][] tiles(GameMap map) throws Exception {
        return (short[][])Phone.field(map, "tiles");
    }

    private static GameMap level(int level) {
        GameMap map = new GameMap();
        map.loadLevel(level);
        map.resetCamera(0, 0);
        return map;
    }

    @Test
    public void levelIsPlayedUntilHomeIsHit() throws Exception {
        Phone.press(FIRE);
        Game game = ScreenSize.getInstance().game;
        assertEquals(1, game.map.getLevel());
        short[][] tiles = tiles(game.map);
        // Down until the wall row above home stops the tank, four steps of the six.
        for (int i = 0; i < 6; i++)
            Phone.press(DOWN);
        // 11 tiles of 32 pixels plus 4, then four steps of 8 pixels: 352 + 4 + 32 = 388 pixels
        // below the map's top.
        assertEquals((11 << 5) + 4 + 4 * 8, game.cursor.y - game.map.getMapY());
        Phone.press(FIRE, FIRE);
        // Two hits bring the wall to code 7, part of the 2, 5, 7, 30 chain checked below, and the
        // third hit starts the countdown.
        assertEquals(7, tiles[13][7]);
        Phone.press(FIRE);
        // Destroyed: it counts down, then becomes an item, which one shot clears, or ground.
        Phone.waitFor(() -> tiles[13][7] == 0 || tiles[13][7] >= 16 && tiles[13][7] <= 18);
        if (tiles[13][7] != 0)
            Phone.press(FIRE);
        assertEquals(0, tiles[13][7]);
        // With the wall gone, this shot reaches home and the level ends.
        Phone.press(FIRE);
        Phone.waitFor(() -> ScreenSize.getInstance().state == ScreenSize.MENU);
        assertEquals(1, ((Integer)Phone.field(MenuScreen.getInstance(), "mode")).intValue());
    }

    @Test
    public void solidTilesDependOnTheTileSet() throws Exception {
        // The loop runs twice, for levels 1 and 11.
        for (int level = 1; level <= 11; level += 10) {
            GameMap map = level(level);
            short[][] tiles = tiles(map);
            // Tile [1][1] spans map pixels 32 to 63, so x + 31 and y + 31 are its last pixel on
            // each axis.
            int x = map.getMapX() + 32;
            int y = map.getMapY() + 32;
            for (short code = 1; code <= 18; code++) {
                tiles[1][1] = code;
                // A solid code reads back as 1 and any other code as itself. Codes 9 to 12 are
                // solid only on level 11.
                boolean solid = code <= 8 || code == 15 || level >= 11 && code <= 12;
                assertEquals("level " + level + " code " + code, solid ? 1 : code, map.getTileAt(x + 31, y + 31));
            }
            // Left of and above the map is outside, even within a tile's width of it.
            assertEquals(0, map.getTileAt(map.getMapX() - 1, y));
            // Java truncates -31 / 32 to 0, so these points would fall in tile 0 if only the
            // quotient decided.
            assertEquals(0, map.getTileAt(x, map.getMapY() - 31));
        }
    }

    @Test
    public void hitsStepWallsThroughTheirDamage() throws Exception {
        // Each row gives the level, the starting code, then the code after each further hit. Code
        // 3 on level 1 and codes 1 and 11 on level 11 never change, and code 16 is cleared.
        int[][] steps = {
            { 1, 2, 5, 7, 30 }, { 1, 4, 6, 8, 30 }, { 1, 3, 3 }, { 1, 16, 0 },
            { 11, 3, 4, 12, 30 }, { 11, 7, 8, 9, 30 }, { 11, 2, 1, 1 }, { 11, 5, 6, 30 }, { 11, 10, 30 }, { 11, 11, 11 } };
        for (int i = 0; i < steps.length; i++) {
            GameMap map = level(steps[i][0]);
            short[][] tiles = tiles(map);
            tiles[2][3] = (short)steps[i][1];
            for (int step = 2; step < steps[i].length; step++) {
                // Every hit returns true, even one that leaves the code as it was.
                assertTrue(map.hitTile(2, 3));
                assertEquals(steps[i][step], tiles[2][3]);
            }
        }
        GameMap map = level(1);
        // A hit at (15, 0) misses and does not reach home. A hit on home at (14, 7) does reach it
        // and clears that tile.
        assertFalse(map.hitTile(15, 0));
        assertFalse(map.isHomeReached());
        assertTrue(map.hitTile(14, 7));
        assertTrue(map.isHomeReached());
        assertEquals(0, tiles(map)[14][7]);
    }

    @Test
    public void cameraScrollsToTheMapEdgesAndNoFurther() throws Exception {
        GameMap map = level(1);
        Cursor cursor = new Cursor();
        // The camera starts at (-70, -160), the bottom edge of a 480 px map on a 320 px screen.
        cursor.x = -26;
        cursor.y = 100;
        // The cursor is 66 pixels left of the 40-pixel margin, so map and cursor both move right
        // by 66: -70 + 66 = -4 and -26 + 66 = 40. A result of true means the camera moved.
        assertTrue(GameMap.clampCamera(cursor, map, 40, 200, 40, 280));
        assertEquals(-4, map.getMapX());
        assertEquals(40, cursor.x);
        cursor.x = 30;
        assertTrue(GameMap.clampCamera(cursor, map, 40, 200, 40, 280));
        assertEquals(0, map.getMapX());
        assertEquals(24, cursor.x);
        cursor.x = -5;
        // At the left edge the camera cannot move, so the call returns false and the cursor is
        // held at 0.
        assertFalse(GameMap.clampCamera(cursor, map, 40, 200, 40, 280));
        assertEquals(0, cursor.x);
        cursor.y = 300;
        // At the bottom edge the map stays at -160 and the cursor is held 24 pixels above the
        // screen's bottom.
        assertFalse(GameMap.clampCamera(cursor, map, 40, 200, 40, 280));
        assertEquals(-160, map.getMapY());
        assertEquals(320 - 24, cursor.y);
        cursor.y = 10;
        // The cursor is 30 pixels above the top margin: -160 + 30 = -130 and 10 + 30 = 40.
        assertTrue(GameMap.clampCamera(cursor, map, 40, 200, 40, 280));
        assertEquals(-130, map.getMapY());
        assertEquals(40, cursor.y);
    }
}
