/**
 * A message in the player's box. sender is null for a system message.
 */
public final class Message {
    public int id;
    public long time;
    public String sender;
    public String content;

    public Message(int id, long time, String sender, String content) {
        this.id = id;
        this.time = time;
        this.sender = sender;
        this.content = content;
    }
}
