final class ConfirmCommand extends DialogHandler
{
  private MessageListScreen owner;

  ConfirmCommand(MessageListScreen forum)
  {
    this.owner = forum;
  }

  public final void handle()
  {
    // Only result 1 deletes; any other result does nothing.
    if (this.result == 1)
      MessageListScreen.deleteSelected(this.owner);
  }
}
