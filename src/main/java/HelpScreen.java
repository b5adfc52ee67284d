/**
 * A titled text screen showing help string 416, with back.
 */
public final class HelpScreen extends TitledScreen {

	HelpScreen()
	{
		super(StringResources.get(206), StringResources.get(416));
		this.addBack();
	}
}
