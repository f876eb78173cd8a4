/**
 * Runs MessageListScreen.deleteSelected for the owning screen when the dialog result is 1; any
 * other result does nothing.
 */
final class ConfirmCommand extends DialogHandler
{
  private MessageListScreen owner;

  ConfirmCommand(MessageListScreen owner)
  {
    this.owner = owner;
  }

  public final void handle()
  {
    if (this.result == 1)
      MessageListScreen.deleteSelected(this.owner);
  }
}
