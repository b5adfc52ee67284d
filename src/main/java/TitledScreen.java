/*
 * A Form with a title and one line of text that remembers the screen shown when it was built. Once
 * addBack is called, a Back command returns to that screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public abstract class TitledScreen extends Form implements CommandListener {

	/**
	 * Read during construction, before this form is made current, so it holds the screen to return
	 * to.
	 */
	Displayable previousScreen = GameMidlet.display.getCurrent();

	TitledScreen(String title, String text)
	{
		super(title);
		this.append(text);
	}

	// the screens with only a Back go back where they came from
	final void addBack()
	{
		this.addCommand(StringResources.get(2, Command.BACK, 1));
		this.setCommandListener(this);
	}

	/**
	 * Goes back whatever the command, since Back is the only command addBack adds.
	 */
	public void commandAction(Command command, Displayable displayable)
	{
		GameMidlet.display.setCurrent(this.previousScreen);
	}
}
