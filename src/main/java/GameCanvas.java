/*
 * Runs a full-screen MIDP game loop and turns raw key and pointer events into static per-frame
 * input fields that the current Scene reads. The system delivers keyPressed, keyReleased and
 * pointer callbacks on its own thread. Once per frame, run latches the held key under the canvas
 * lock, calls Scene.update, clears the one-shot pointer flags, then repaints and sleeps to fill
 * REFRESH_TIME. paint forwards to the same Scene. hideNotify and showNotify pause or resume both
 * painting and repainting.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Platform key codes for the soft keys; mapKey turns the right one into 98 and the left one
     * into 99.
     */
    public static int leftSoftKey = -6;
    
    public static int rightSoftKey = -7;
    
    /**
     * Target frame length in milliseconds; run sleeps off whatever part of it a frame did not use.
     */
    private static int REFRESH_TIME = 100;
    
    private static Scene currentScene;

    public static short screenWidth;
    public static short screenHeight;
    /**
     * Height read before full-screen mode is switched on; sizeChanged compares screenHeight
     * against it.
     */
    public static short initialHeight;
    public static boolean paused;
    public static boolean stopped;
    public static Graphics currentGraphics;
    public static long frameStartTime;
    public static long frameDuration;
    public static int frameCount;
    /**
     * These four input fields are reset at the top of every frame, so they hold a value only in
     * the frame that latches a new keyPressed.
     */
    public static int keyAction;
    public static int keyChanged;
    public static int actionHeld;
    public static int currentAction;
    public static boolean pointerPressedFlag;
    public static boolean pointerDown;
    public static boolean pointerReleasedFlag;
    public static int pointerX;
    public static int pointerY;
    public static int lastPointerX;
    public static int lastPointerY;
    public static int noKey = -1;
    public static boolean dragging;
    private static int lastDragX;
    private static int lastDragY;
    public static int dragStartX;
    public static int dragStartY;
    public static int prevDragX;
    public static int prevDragY;
    /**
     * Written by the key callbacks and read and cleared by run, all under the canvas lock; 0 means
     * no key.
     */
    private static int heldKeyPrev;
    private static int heldKey;
    public static short repeatCount;

    public GameCanvas() {
        initialHeight = (short)getHeight();
        setFullScreenMode(true);
        screenWidth = (short)getWidth();
        screenHeight = (short)getHeight();
    }

    public final void run() {
        do {
            if(stopped)
                return;
            // An exception thrown during a frame is printed and the loop goes on with the next
            // frame, so only stopped ends the thread.
            frameCount++;
            try {
            	frameStartTime = System.currentTimeMillis();
                keyChanged = 0;
                keyAction = 0;
                actionHeld = 0;
                currentAction = 0;
                // keyPressed() and keyReleased() wait while the key is read and cleared, so no press
                // is lost.
                synchronized(this) {
                    // heldKeyPrev is 0 at the start of every frame, so any non-zero heldKey takes
                    // this branch and sets keyChanged.
                    if(heldKeyPrev != heldKey)
                    {
                        heldKeyPrev = heldKey;
                        keyChanged = mapKeyToAction(heldKey);
                        repeatCount = 0;
                    } else
                    if(heldKey != 0)
                        repeatCount++;
                    else
                        repeatCount = 0;
                    currentAction = mapKeyToAction(heldKey);
                    actionHeld = mapKey(heldKey);
                    // getGameAction can return 0 for a key with no game action; keyChanged is then
                    // 0 and keyAction stays 0 even though a key was pressed.
                    if(keyChanged != 0)
                        keyAction = mapKey(heldKey);
                    else
                        keyAction = 0;
                    // Clearing both after the read means each keyPressed reaches exactly one
                    // update; a key that stays down is not reported again.
                    heldKeyPrev = 0;
                    heldKey = 0;
                }
                if(currentScene != null)
                    currentScene.update();
                // The press and release flags are cleared only after Scene.update, so the scene
                // sees each pointer event in exactly one update.
                if(pointerPressedFlag)
                    pointerPressedFlag = false;
                if(pointerReleasedFlag)
                    pointerReleasedFlag = false;
                if(!paused)
                {
                    repaint();
                    serviceRepaints();
                }
                // For example, a frame that took 30 ms sleeps 70 ms. The second measurement then
                // includes the sleep, so frameDuration ends near 100.
                frameDuration = System.currentTimeMillis() - frameStartTime;
                if(frameDuration < REFRESH_TIME)
                    Util.sleep(REFRESH_TIME - frameDuration);
                frameDuration = System.currentTimeMillis() - frameStartTime;                
            } catch(Exception e) { 
            	e.printStackTrace();
            }
        } while(true);
    }

    public static void setScene(Scene scene) {
        currentScene = scene;
    }

    protected final void sizeChanged(int width, int height) {
        super.sizeChanged(width, height);
        // The new size is taken only while screenHeight still equals the height read before
        // full-screen mode; once the two differ, later size changes are ignored.
        if(initialHeight == screenHeight)
        {
            screenHeight = (short)height;
            screenWidth = (short)width;
        }
    }

    public final void paint(Graphics graphics) {
        if(paused)
            return;
        if(currentScene == null)
            return;
        // The Graphics object is kept in a static field so other code can draw with it during this
        // paint.
        currentGraphics = graphics;
        currentScene.paint(graphics);
        // A two-line notice is drawn over the scene whenever Platform.testNumber is set to a
        // non-empty value.
        if(Platform.testNumber!=null&&!Platform.testNumber.equals("")) {
        	currentGraphics.setColor(0);
        	currentGraphics.drawString("去掉测试号码设置接口后", 0, 20, 0);
        	currentGraphics.drawString("此提示自动消失", 0, 40, 0);
        }
    }

    public final void hideNotify() {
        // The key state is cleared so that a key held while the canvas was hidden is not reported
        // after it returns.
        paused = true;
        currentAction = 0;
        heldKeyPrev = 0;
        heldKey = 0;
    }

    public final void showNotify() {
        paused = false;
        currentAction = 0;
        heldKeyPrev = 0;
        heldKey = 0;
    }

    public final synchronized void keyPressed(int keyCode) {
        // Only the latest press is kept; two presses within one frame leave just the second one
        // for run.
        heldKey = keyCode;
    }

    private int mapKey(int key)
    {
        // Maps 0 to 0, the soft keys to 98 and 99, and any other key to its MIDP game action.
        if(key == 0)
            return 0;
        if(key == rightSoftKey)
            return 98;
        if(key == leftSoftKey) {
            return 99;
        } else {
            return getGameAction(key);
        }
    }

    public final synchronized void keyReleased(int keyCode) {
        // A release clears state only for the key that is currently latched; releasing some other
        // key leaves it alone.
        if(keyCode == heldKey)
        {
            heldKey = 0;
            heldKeyPrev = 0;
        }
    }

    private int mapKeyToAction(int key) {
        if(key == 0)
            return 0;
        if(key == rightSoftKey)
            return 98;
        if(key == leftSoftKey)
            return 99;
        else
            return getGameAction(key);
    }

    /**
     * Auto-repeat events are ignored, so holding a key gives one press only.
     */
    public final void keyRepeated(int keyCode) {}

    protected final void pointerPressed(int pressX, int pressY) {
        pointerPressedFlag = true;
        pointerDown = true;
        pointerX = pressX;
        pointerY = pressY;
        // The press point is kept as lastPointer so that pointerDragged can use it as the start of
        // a drag.
        lastPointerX = pointerX;
        lastPointerY = pointerY;
        Util.log(")))pressed... x:"+pointerX+" y:"+pointerY);
    }

    protected final void pointerReleased(int releaseX, int releaseY) {
        pointerReleasedFlag = true;
        pointerDown = false;
        // When a drag ends, the release flag is withdrawn so that the scene does not take the end
        // of the drag as a tap.
        if(dragging)
        {
            dragging = false;
            pointerReleasedFlag = false;
        }
        Util.log("released... x:"+releaseX+" y:"+releaseY);
        pointerX = releaseX;
        pointerY = releaseY;
        lastPointerX = pointerX;
        lastPointerY = pointerY;
    }

    protected final void pointerDragged(int dragX, int dragY) {
        // The first drag event takes the press point as both the drag start and the previous
        // point. Later events take the last drag point as the previous point, so the scene can
        // read how far the pointer moved on each step.
        if(!dragging)
        {
            dragStartX = lastPointerX;
            dragStartY = lastPointerY;
            prevDragX = dragStartX;
            prevDragY = dragStartY;
            Util.log(")))dragStartX... x:"+dragStartX+" dragStartY:"+dragStartY+" pointX:"+pointerX+"  pointY:"+pointerY);
        } else
        {
            prevDragX = lastDragX;
            prevDragY = lastDragY;
        }
        lastDragX = dragX;
        lastDragY = dragY;
        // A drag counts only once Util.isNear reports the pointer away from the press point; small
        // movements stay a tap.
        if(!dragging)
            if(!Util.isNear(dragX, dragY, lastPointerX, lastPointerY))
                dragging = true;
    }
}
