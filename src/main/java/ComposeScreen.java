import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Writes a message in the phone's TextBox. Mode 16, the one there is, replies to the sender of the
 * message MessageDetailScreen shows. Send sends it to the server; it and back return to that
 * message, and a send that fails stays in the TextBox.
 */
public final class ComposeScreen extends BaseScreen implements CommandListener {

    public static int mode;

    final TextBox box;
    final Command send = new Command("发送", Command.OK, 1);
    private final Command back = new Command("返回", Command.BACK, 1);
    private final Displayable canvas;

    public ComposeScreen() {
        this.title = "回复";
        Display display = Display.getDisplay(MainMIDlet.midlet);
        canvas = display.getCurrent();
        box = new TextBox("回复 " + MessageDetailScreen.message.sender, "", 200, TextField.ANY);
        box.addCommand(send);
        box.addCommand(back);
        box.setCommandListener(this);
        display.setCurrent(box);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == send && !Link.send(MessageDetailScreen.message.sender, box.getString())) {
            box.setTitle("发送失败");
            return;
        }
        Display.getDisplay(MainMIDlet.midlet).setCurrent(canvas);
        goBack();
    }

    public final void goBack() {
        GameController.instance.nextScreen = GameController.DETAIL;
    }
}
