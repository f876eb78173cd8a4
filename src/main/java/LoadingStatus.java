/**
 * What the loading screen shows; MenuScreen.load() sets the message as it goes.
 */
public final class LoadingStatus {
    public String message = "";
}
