/**
 * Whether the game has been online: true once the community server has answered a request.
 */
public final class Network {
    public static boolean online;
}
