/*
 * Three-choice screen acting on channelScreen's theme data. Cancel returns through
 * showScreen(false); confirm replaces the "theme" record store with channelScreen.themeData, sets
 * themeIndex to 4 and saves settings, while skip calls Refresher.refresh. Confirm and skip then
 * clear themeData and replay pendingCommand on channelScreen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

public final class ThemeResetScreen extends TitledScreen {

	private Command confirmCommand;
	private Command skipCommand;
	private Command cancelCommand;

	ThemeResetScreen()
	{
		super(StringResources.get(344), StringResources.get(345));
		this.setCommandListener(this);
		this.confirmCommand = StringResources.get(54, Command.OK, 0);
		this.skipCommand = StringResources.get(56, Command.BACK, 1);
		this.cancelCommand = StringResources.get(197, Command.BACK, 2);
		this.addCommand(this.confirmCommand);
		this.addCommand(this.skipCommand);
		this.addCommand(this.cancelCommand);
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if (command == this.cancelCommand)
		{
			GameMidlet.showScreen(false);
			return;
		}
		if (command == this.confirmCommand)
		{
			RecordStore store = null;
			try
			{
				// Deletion fails when no store exists; that is ignored so the open below can
				// create an empty one.
				RecordStore.deleteRecordStore("theme");
			}
			catch (Exception e)
			{
			}
			try
			{
				// AUTHMODE_ANY with write access true lets other MIDlet suites read and write this
				// store.
				store = RecordStore.openRecordStore("theme", true, RecordStore.AUTHMODE_ANY, true);
				Utils.writeRecord(store, 1, Utils.encode(GameMidlet.channelScreen.themeData.serialize()));
				Settings.themeIndex = 4;
				Settings.saveSettings();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			Utils.closeStore(store);
		}
		else
		{
			Refresher.refresh();
		}
		GameMidlet.channelScreen.themeData = null;
		GameMidlet.channelScreen.commandAction(GameMidlet.channelScreen.pendingCommand, GameMidlet.channelScreen);
	}
}
