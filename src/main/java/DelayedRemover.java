public final class DelayedRemover extends Thread {

	private String itemName;

	public DelayedRemover(String itemName)
	{
		this.itemName = itemName;
	}

	public final void run()
	{
		Utils.sleep(10000);
		for (int i = 0; i < GameMidlet.entries.size(); i++)
		{
			if (GameMidlet.keys.elementAt(i).equals(this.itemName))
			{
				GameMidlet.entries.removeElementAt(i);
				GameMidlet.keys.removeElementAt(i);
				GameMidlet.navigator.repaint();
				return;
			}
		}
	}
}
