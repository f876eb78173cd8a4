import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * The level list: one item per level that ships a map, /map/1.mp up to /map/MAX_LEVEL.mp.
 * MenuScreen moves offset and selectedIndex together, so the selected level stays in the middle
 * row.
 */
public final class MenuList {

    private static final int MAX_LEVEL = 20;

    private static MenuList instance;

    public int[] items = new int[0];
    public int offset;
    public int selectedIndex;

    public static MenuList getInstance() {
        if (instance == null)
            instance = new MenuList();
        return instance;
    }

    /**
     * Lists the levels and selects the saved one, or the first.
     */
    public final void open() {
        int[] found = new int[MAX_LEVEL];
        int count = 0;
        for (int level = 1; level <= MAX_LEVEL; level++) {
            InputStream in = getClass().getResourceAsStream("/map/" + level + ".mp");
            if (in == null)
                continue;
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            found[count++] = level;
        }
        items = new int[count];
        System.arraycopy(found, 0, items, 0, count);
        Record saved = Store.current();
        selectedIndex = 0;
        for (int i = 0; i < count; i++)
            if (saved != null && items[i] == saved.id)
                selectedIndex = i;
        offset = selectedIndex;
    }

    /**
     * Saves the selected level for the menu's start item.
     */
    public final void confirm() {
        if (items.length > 0)
            Store.save(items[selectedIndex]);
    }

    public final void paint(Graphics g) {
        int rowHeight = Ui.font.getHeight() + 8;
        int middle = ScreenSize.height / 2;
        g.setFont(Ui.font);
        for (int i = 0; i < items.length; i++) {
            g.setColor(i == selectedIndex ? 0xdddd00 : 0xffffff);
            g.drawString("第" + items[i] + "关", ScreenSize.width >> 1, middle + (i - offset) * rowHeight, Graphics.HCENTER | Graphics.TOP);
        }
        Ui.draw(g, ScreenSize.width >> 1, middle, 100);
        Ui.draw(g, -1, 0);
    }
}
