/**
 * After Utils.sleep(10000), removes the entry whose id matches from both parallel typing vectors
 * at the same index, keeping them aligned, and repaints the channel screen.
 */
public final class DelayedRemover extends Thread {

	private String userId;

	public DelayedRemover(String userId)
	{
		this.userId = userId;
	}

	public final void run()
	{
		Utils.sleep(10000);
		for (int i = 0; i < GameMidlet.typingNames.size(); i++)
		{
			if (GameMidlet.typingIds.elementAt(i).equals(this.userId))
			{
				GameMidlet.typingNames.removeElementAt(i);
				GameMidlet.typingIds.removeElementAt(i);
				GameMidlet.channelScreen.repaint();
				return;
			}
		}
	}
}
