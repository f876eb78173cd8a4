import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Effects in screen pixels: each is a ring that grows by its type in pixels a frame and is gone
 * after LIFE frames.
 */
public final class EffectManager {

    private static final int LIFE = 8;

    private static EffectManager instance;

    /**
     * Each effect is { x, y, type, age }.
     */
    private final Vector effects = new Vector();

    public static EffectManager getInstance() {
        if (instance == null)
            instance = new EffectManager();
        return instance;
    }

    public final void addEffect(int x, int y, int type) {
        effects.addElement(new int[] { x, y, type, 0 });
    }

    public final void paint(Graphics g) {
        g.setColor(0xff8000);
        for (int i = effects.size() - 1; i >= 0; i--) {
            int[] effect = (int[])effects.elementAt(i);
            int radius = ++effect[3] * effect[2];
            g.drawArc(effect[0] - radius, effect[1] - radius, radius * 2, radius * 2, 0, 360);
            if (effect[3] >= LIFE)
                effects.removeElementAt(i);
        }
    }
}
