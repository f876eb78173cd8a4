/**
 * Asks before the message that MessageDetailScreen shows is deleted.
 */
final class ConfirmDialog extends DialogHandler
{
  ConfirmDialog(MessageDetailScreen screen)
  {
  }

  public final void handle()
  {
    if (this.result == 1)
      MessageDetailScreen.confirmDelete();
  }
}
