/**
 * Called when the player leaves the community: brings the menu back.
 */
public final class ExitListener {

    private final MenuScreen menu;

    public ExitListener(MenuScreen menu) {
        this.menu = menu;
    }

    public final void exit() {
        menu.showMenu(0);
        GameCanvas.setScene(ScreenSize.getInstance());
    }
}
