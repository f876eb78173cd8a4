import java.util.Vector;

/**
 * The player's messages, one row each. FIRE opens the selected one, the left soft key deletes it
 * after ConfirmCommand, and the right soft key leaves the community.
 */
public final class MessageListScreen extends BaseScreen {

    /**
     * Fetched when the community opens; null when the server did not answer.
     */
    static Vector messages;
    private final TextPanel list = new TextPanel();

    public MessageListScreen() {
        this.title = "我的消息";
        this.style = 3;
        this.leftLabel = "删除";
        if (messages == null)
            list.addLine("无法连接服务器", 0);
        else if (messages.isEmpty())
            list.addLine("没有消息", 0);
        for (int i = 0; messages != null && i < messages.size(); i++) {
            Message message = (Message)messages.elementAt(i);
            list.addLine((message.sender == null ? "系统" : message.sender) + ": " + message.content, 0);
            list.focusables.addElement(list.components.lastElement());
        }
        list.setBounds(contentX, contentY, contentWidth, contentHeight);
        list.active = true;
        addComponent(list);
    }

    public final void update() {
        super.update();
        list.refresh();
        if (GameCanvas.keyAction == 99 && !list.focusables.isEmpty()) {
            ConfirmCommand command = new ConfirmCommand(this);
            command.setText("确认删除?");
            GameController.dialogs[1] = command;
        }
    }

    /**
     * Opens the selected message, mode 1 for a system message.
     */
    public final void onEvent(Object arg, int result) {
        if (list.focusables.isEmpty())
            return;
        Message message = (Message)messages.elementAt(result);
        MessageDetailScreen.message = message;
        MessageDetailScreen.mode = message.sender == null ? 1 : 0;
        GameController.instance.nextScreen = GameController.DETAIL;
    }

    public final void goBack() {
        GameController.instance.listener.exit();
    }

    /**
     * Deletes the selected message on the server, and from the list only when the server did.
     */
    static void deleteSelected(MessageListScreen owner) {
        MessageDetailScreen.message = (Message)messages.elementAt(owner.list.selectedIndex);
        MessageDetailScreen.confirmDelete();
    }

    static void removeMessage(Message message) {
        messages.removeElement(message);
    }
}
