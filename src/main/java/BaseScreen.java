import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A community screen: a title bar, the content area below it, and a soft-key bar. update() hands
 * the key to the active components, calls onEvent with one of them on FIRE, and goBack on the
 * right soft key.
 */
public abstract class BaseScreen {

    private static final int BAR = 24;

    public String title = "";
    /**
     * Which soft-key labels show: 1 the left one, leftLabel; 2 the right one, back; 3 both.
     */
    public int style;
    public String leftLabel = "";
    public int contentX = 10;
    public int contentY = BAR + 4;
    public int contentWidth = ScreenSize.width - 20;
    public int contentHeight = ScreenSize.height - 2 * BAR - 8;
    private final Vector components = new Vector();

    public final void addComponent(TextPanel component) {
        components.addElement(component);
    }

    public void update() {
        int action = GameCanvas.keyAction;
        if (action == 98) {
            goBack();
            return;
        }
        for (int i = 0; i < components.size(); i++) {
            TextPanel component = (TextPanel)components.elementAt(i);
            if (!component.active)
                continue;
            component.keyPressed(action);
            if (action == Canvas.FIRE)
                onEvent(component, component.selectedIndex);
        }
    }

    /**
     * Called on FIRE with the active component and its selected index.
     */
    public void onEvent(Object arg, int result) {}

    public abstract void goBack();

    public void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
        g.setColor(0x2060a0);
        g.fillRect(0, 0, ScreenSize.width, BAR);
        g.fillRect(0, ScreenSize.height - BAR, ScreenSize.width, BAR);
        g.setColor(0xffffff);
        g.setFont(TextUtil.font);
        g.drawString(title, ScreenSize.width >> 1, 4, Graphics.HCENTER | Graphics.TOP);
        if ((style & 1) != 0)
            g.drawString(leftLabel, 2, ScreenSize.height - 2, Graphics.LEFT | Graphics.BOTTOM);
        if ((style & 2) != 0)
            g.drawString("返回", ScreenSize.width - 2, ScreenSize.height - 2, Graphics.RIGHT | Graphics.BOTTOM);
        for (int i = 0; i < components.size(); i++)
            ((TextPanel)components.elementAt(i)).paint(g);
    }
}
