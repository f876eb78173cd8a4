public final class Util {

    /**
     * A pointer that stays within this many pixels of the press point is not dragging.
     */
    private static final int NEAR = 8;

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void log(String text) {
        System.out.println(text);
    }

    public static boolean isNear(int x1, int y1, int x2, int y2) {
        return Math.abs(x1 - x2) <= NEAR && Math.abs(y1 - y2) <= NEAR;
    }
}
