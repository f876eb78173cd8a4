import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A panel of lines and buttons, each a TextButton in components. focusables are those that take
 * the focus; selectedIndex picks one, and refresh() scrolls it into view. Without focusables, up
 * and down scroll the text.
 */
public final class TextPanel {

    public Font font = TextUtil.font;
    public final Vector components = new Vector();
    public final Vector focusables = new Vector();
    public int selectedIndex;
    public boolean active;

    private int x;
    private int y;
    private int width;
    private int height;
    private int scrollY;
    /**
     * Where the next row starts, in pixels from the top of the content.
     */
    private int bottom;

    public final void addLine(String text, int color) {
        addButton(new TextButton(color, text, font));
    }

    public final void addText(String text) {
        addLine(text, 0x606060);
    }

    /**
     * Puts the button at the start of a new row.
     */
    public final void addButton(TextButton button) {
        button.x = 0;
        button.y = bottom;
        bottom += button.height;
        components.addElement(button);
    }

    /**
     * Puts the button on the last row, after the last component.
     */
    public final void appendButton(TextButton button) {
        TextButton last = (TextButton)components.lastElement();
        button.x = last.x + last.width;
        button.y = last.y;
        components.addElement(button);
    }

    public final void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Takes a game action: up and left move the focus back, down and right forward.
     */
    public final void keyPressed(int action) {
        boolean back = action == Canvas.UP || action == Canvas.LEFT;
        boolean forward = action == Canvas.DOWN || action == Canvas.RIGHT;
        if (focusables.isEmpty()) {
            if (action == Canvas.UP)
                scrollY = Math.max(0, scrollY - font.getHeight());
            else if (action == Canvas.DOWN)
                scrollY = Math.max(0, Math.min(bottom - height, scrollY + font.getHeight()));
        } else if (back && selectedIndex > 0) {
            selectedIndex--;
        } else if (forward && selectedIndex < focusables.size() - 1) {
            selectedIndex++;
        }
    }

    public final void refresh() {
        if (focusables.isEmpty())
            return;
        TextButton selected = (TextButton)focusables.elementAt(selectedIndex);
        if (selected.y < scrollY)
            scrollY = selected.y;
        else if (selected.y + selected.height > scrollY + height)
            scrollY = selected.y + selected.height - height;
    }

    public final void paint(Graphics g) {
        g.setClip(x, y, width, height);
        g.setFont(font);
        for (int i = 0; i < components.size(); i++) {
            TextButton component = (TextButton)components.elementAt(i);
            component.paint(g, x + component.x, y + component.y - scrollY, active && focusables.indexOf(component) == selectedIndex);
        }
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
    }
}
