import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Runs the program in MicroEmulator without a window, once per test JVM, and presses its keys.
 */
final class Phone {

    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    static GameCanvas canvas;
    /**
     * What the emulator has told the user, such as each address handed to the browser.
     */
    static final StringBuffer shown = new StringBuffer();

    static void start(String jad) {
        Message.addListener((level, title, text, cause) -> shown.append(text).append('\n'));
        Headless.main(new String[] { "--resizableDevice", "240", "320", "--propertiesjad", jad, "--appclassloader", "system", "MainMIDlet" });
        waitFor(() -> MainMIDlet.midlet != null && Display.getDisplay(MainMIDlet.midlet).getCurrent() instanceof GameCanvas);
        canvas = (GameCanvas)Display.getDisplay(MainMIDlet.midlet).getCurrent();
        waitFor(() -> ScreenSize.getInstance().state == ScreenSize.MENU);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Util.sleep(10);
        }
    }

    /**
     * Presses each game action, or soft key when negative, and waits until a whole frame has
     * seen it.
     */
    static void press(int... keys) {
        for (int key : keys) {
            int frame = GameCanvas.frameCount;
            canvas.keyPressed(key < 0 ? key : canvas.getKeyCode(key));
            waitFor(() -> GameCanvas.frameCount >= frame + 2);
        }
    }

    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
