/**
 * Shows the app name and version from the descriptor, then string 418, with a back command.
 */
public final class AboutScreen extends TitledScreen {

	AboutScreen()
	{
		super(StringResources.get(194), GameMidlet.instance.getAppProperty("MIDlet-Name") + " " + GameMidlet.instance.getAppProperty("MIDlet-Version") + "\n" + StringResources.get(418));
		this.addBack();
	}
}
