/*
 * Item 1 ends the program without the exit question, so confirmed stays false, and it hands a
 * portal address to the browser.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class WebsiteTest {

    @Test
    public void websiteItemEndsTheProgram() {
        Phone.start("tank.jad");
        Phone.press(javax.microedition.lcdui.Canvas.RIGHT, javax.microedition.lcdui.Canvas.FIRE);
        Phone.waitFor(() -> MIDletBridge.getMIDletContext(MainMIDlet.midlet) == null);
        assertFalse(MenuScreen.confirmed);
        Phone.waitFor(() -> Phone.shown.indexOf("http://wap.portal.example/") >= 0);
    }
}
