import javax.microedition.lcdui.Graphics;

/**
 * A yes/no question shown over a community screen. GameController sets result, 1 for yes and 0
 * for no, then calls handle().
 */
public abstract class DialogHandler {

    public int result;
    private String text = "";

    public final void setText(String text) {
        this.text = text;
    }

    public abstract void handle();

    public final void paint(Graphics g) {
        int top = ScreenSize.height / 2 - 40;
        g.setColor(0x404040);
        g.fillRect(20, top, ScreenSize.width - 40, 80);
        // Its yes and no labels cover the screen's own soft-key labels.
        g.fillRect(0, ScreenSize.height - 24, ScreenSize.width, 24);
        g.setColor(0xffffff);
        g.setFont(TextUtil.font);
        g.drawString(text, ScreenSize.width >> 1, top + 16, Graphics.HCENTER | Graphics.TOP);
        g.drawString("是", 1, ScreenSize.height - 1, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("否", ScreenSize.width - 1, ScreenSize.height - 1, Graphics.RIGHT | Graphics.BOTTOM);
    }
}
