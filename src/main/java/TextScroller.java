/**
 * The about text: its wrapped lines, and first to last, the lines that MenuScreen paints.
 */
public final class TextScroller {

    private static TextScroller instance;

    public String[] lines;
    public int first;
    public int last;

    public static TextScroller getInstance() {
        if (instance == null)
            instance = new TextScroller();
        return instance;
    }

    /**
     * Takes MenuScreen's key bits: up and down move the shown lines by one within the text, the
     * right soft key returns to the menu.
     */
    public final void scroll(int key) {
        if ((key & MenuScreen.UP) != 0 && first > 0) {
            first--;
            last--;
        } else if ((key & MenuScreen.DOWN) != 0 && last < lines.length - 1) {
            first++;
            last++;
        }
        if ((key & MenuScreen.R_SOFT_KEY) != 0)
            MenuScreen.getInstance().showMenu(0);
    }
}
