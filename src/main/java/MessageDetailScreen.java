/**
 * Shows the message held in the static message field as wrapped lines, followed by its time and
 * sender. In mode 0 it adds reply and delete buttons. Reply switches to the compose screen, and
 * delete opens a confirmation dialog owned by this screen. confirmDelete removes the message and
 * returns to screen 6 once GameController.requestDelete succeeds. The static message and mode must
 * be set before construction.
 */
public final class MessageDetailScreen extends BaseScreen
{
  private TextPanel messageView;
  public static Message message;
  public static int mode = 0;

  public MessageDetailScreen() {
    this.title = "信息详情";
    this.style = 2;
    try {
      // The constructor pauses 600 ms on its calling thread; an interrupt is only printed.
      Thread.sleep(600L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // Text wraps at 10/11 of the content width, so 220 becomes 200.
    int panelWidth = this.contentWidth * 10 / 11;

    this.messageView = new TextPanel();
    String[] lines = TextUtil.splitLines(message.content, TextUtil.font, panelWidth);
    for (int i = 0; i < lines.length; i++)
      this.messageView.addLine(lines[i], 0);
    this.messageView.font = TextUtil.font;
    // Mode 0 shows the real sender; any other mode shows a fixed system sender.
    if (mode == 0) {
      this.messageView.addText("时间:" + TextUtil.formatTime(message.time));
      this.messageView.addText("发送者:" + message.sender);
    } else {
      this.messageView.addText("时间:" + TextUtil.formatTime(message.time));
      this.messageView.addText("发送者:系统");
    }
    this.messageView.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
    if (mode == 0) {
      // Each button's component is added to focusables right after the button itself, so
      // selectedIndex 0 is reply and 1 is delete, which onEvent relies on.
      TextButton replyCommand = new TextButton(5876190, "回复", this.messageView.font);
      this.messageView.addButton(replyCommand);
      replyCommand.x = (this.contentWidth * 3 / 8);
      this.messageView.focusables.addElement(this.messageView.components.lastElement());

      TextButton deleteCommand = new TextButton(5876190, "删除", this.messageView.font);
      this.messageView.appendButton(deleteCommand);
      deleteCommand.x += 10;
      this.messageView.focusables.addElement(this.messageView.components.lastElement());
    }
    addComponent(this.messageView);
    this.messageView.active = true;
    this.messageView.selectedIndex = 0;
  }

  public final void update()
  {
    super.update();
    if (this.messageView.active) {
      this.messageView.active = true;
      this.messageView.refresh();
    }
  }

  public final void onEvent(Object arg, int result)
  {
    super.onEvent(arg, result);

    // Only mode 0 has buttons, so panel events are ignored in any other mode.
    if ((arg == this.messageView) && (mode == 0))
      if (this.messageView.selectedIndex == 0) {
        ComposeScreen.mode = 16;

        GameController.instance.nextScreen = GameController.COMPOSE;
      } else {
        ConfirmDialog cmd = new ConfirmDialog(this);
        cmd.setText("确认删除?");
        GameController.dialogs[1] = cmd;
      }
  }

  public final void goBack()
  {
    GameController.instance.nextScreen = 6;
  }

  /**
   * On a failed delete request, the message stays and the screen does not change.
   */
  static void confirmDelete() {
    if (GameController.requestDelete(message.id)) {
      MessageListScreen.removeMessage(message);
      GameController.instance.nextScreen = 6;
    }
  }
}
