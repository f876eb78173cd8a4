/*
 * Checks the main menu's jobs through key presses in one running program. Methods run in name
 * order, so the z-named exit test, which ends the program, comes last. Each test selects its item
 * with select(), and selected() and mode() read the menu's private fields by reflection.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The menu's jobs, each from the keys, in one running program; the exit comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    /**
     * The mode value of the main list, as opposed to 8 and 12, which the menu shows while it asks
     * a question.
     */
    private static final int MENU = 1;

    @BeforeClass
    public static void start() {
        Phone.start("tank.jad");
    }

    private static int selected() throws Exception {
        return ((Integer)Phone.field(MenuScreen.getInstance(), "selectedIndex")).intValue();
    }

    private static int mode() throws Exception {
        return ((Integer)Phone.field(MenuScreen.getInstance(), "mode")).intValue();
    }

    /**
     * Only items that the arrows reach may be passed in: for items 2 and 4 this loop would never
     * end.
     */
    private static void select(int item) throws Exception {
        while (selected() != item)
            Phone.press(RIGHT);
    }

    @Test
    public void arrowsSkipItemsTwoAndFourAndWrap() throws Exception {
        select(0);
        // Items 2 and 4 never come up, and RIGHT from 8 wraps to 0.
        int[] right = { 1, 3, 5, 6, 7, 8, 0 };
        for (int i = 0; i < right.length; i++) {
            Phone.press(RIGHT);
            assertEquals(right[i], selected());
        }
        // LEFT from 0 wraps to 8.
        Phone.press(LEFT);
        assertEquals(8, selected());
        Phone.press(RIGHT, RIGHT, RIGHT, LEFT);
        assertEquals(1, selected());
        Phone.press(LEFT);
        assertEquals(0, selected());
    }

    @Test
    public void levelListKeepsTheChosenLevelForStart() throws Exception {
        select(3);
        Phone.press(FIRE);
        MenuList list = MenuList.getInstance();
        // The two levels are 1 and 11. UP at the first stays there, and DOWN stops at the last.
        assertArrayEquals(new int[] { 1, 11 }, list.items);
        Phone.press(UP);
        assertEquals(0, list.selectedIndex);
        Phone.press(DOWN, DOWN);
        assertEquals(1, list.selectedIndex);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(MENU, mode());
        // Leaving the list keeps level 11 in the store, and item 0 then starts play on it.
        assertEquals(11, Store.current().id);

        select(0);
        Phone.press(FIRE);
        assertEquals(11, Ui.level);
        assertEquals(ScreenSize.GAME, ScreenSize.getInstance().state);
        assertEquals(11, ScreenSize.getInstance().game.map.getLevel());
        // Ends the game directly instead of playing it.
        ScreenSize.getInstance().transition(ScreenSize.GAME, ScreenSize.MENU);
        assertEquals(MENU, mode());
    }

    @Test
    public void aboutTextScrollsAndLeaves() throws Exception {
        select(5);
        Phone.press(FIRE);
        TextScroller text = TextScroller.getInstance();
        for (int i = 0; i < text.lines.length; i++)
            assertTrue(Ui.font.stringWidth(text.lines[i]) <= 160);
        // The number of lines shown, which scrolling must not change.
        int shown = text.last - text.first;
        Phone.press(UP);
        assertEquals(0, text.first);
        for (int i = 0; i < text.lines.length; i++)
            Phone.press(DOWN);
        assertEquals(text.lines.length - 1, text.last);
        assertEquals(shown, text.last - text.first);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(MENU, mode());
    }

    @Test
    public void communityItemsAskFirstAndNoGoesBack() throws Exception {
        select(6);
        Phone.press(FIRE);
        assertEquals(12, mode());
        // The right soft key answers no and returns to the menu. RIGHT then moves to item 7, which
        // asks the same question.
        Phone.press(Phone.RIGHT_SOFT, RIGHT, FIRE);
        assertEquals(12, mode());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(MENU, mode());
        assertFalse(Network.online);
    }

    @Test
    public void zExitAsksThenEndsTheProgram() throws Exception {
        select(8);
        Phone.press(FIRE);
        assertEquals(8, mode());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(MENU, mode());
        // The declined question leaves confirmed false.
        assertFalse(MenuScreen.confirmed);
        Phone.press(FIRE);
        // The canvas thread ends with the program, so no frame after this key is waited for.
        Phone.canvas.keyPressed(Phone.LEFT_SOFT);
        Phone.waitFor(() -> MIDletBridge.getMIDletContext(MainMIDlet.midlet) == null);
        assertTrue(MenuScreen.confirmed);
    }
}
