/**
 * Shows the server URL and free over total memory in kB, with back.
 */
public final class InfoScreen extends TitledScreen {

	InfoScreen()
	{
		super(StringResources.get(328), GameMidlet.serverUrl + "\n" + Runtime.getRuntime().freeMemory() / 1024 + " / " + Runtime.getRuntime().totalMemory() / 1024 + " kB");
		this.addBack();
	}
}
