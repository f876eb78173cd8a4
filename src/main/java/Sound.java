import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The music, through the MMAPI; one tune plays at a time.
 */
public final class Sound {

    private static Player player;

    /**
     * Plays a MIDI resource loopCount times, or for ever with -1.
     */
    public static void play(String resource, int loopCount) {
        stop();
        try {
            player = Manager.createPlayer(Sound.class.getResourceAsStream(resource), "audio/midi");
            player.setLoopCount(loopCount);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            player = null;
        }
    }

    public static void stop() {
        if (player != null)
            player.close();
        player = null;
    }

    public static boolean isOn() {
        return player != null;
    }
}
