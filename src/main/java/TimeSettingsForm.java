/*
 * Form for a time offset of up to 14 hours and 60 minutes, with checkboxes for a negative sign and
 * an enable flag. Each change is written at once to Settings.timeOffsetMs and
 * Settings.timeAdjustEnabled and the preview label is redrawn. Back restores the values saved at
 * construction, while the apply command keeps the live ones. Both return to the screen that was
 * current when the form was built, and the form itself never calls Settings.saveSettings.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;

public final class TimeSettingsForm extends Form implements CommandListener, ItemStateListener {

	private StringItem timeLabel;
	private Gauge hoursGauge;
	private Gauge minutesGauge;
	private ChoiceGroup signChoice;
	private Command applyCommand;
	private Command backCommand;
	private Displayable previousScreen;
	private int savedOffset;
	private boolean savedEnabled;

	public TimeSettingsForm()
	{
		super(StringResources.get(374));
		this.setCommandListener(this);
		this.setItemStateListener(this);
		this.previousScreen = GameMidlet.display.getCurrent();
		StringItem headerLabel = new StringItem(null, StringResources.get(375));
		headerLabel.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		headerLabel.setLayout(Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_CENTER);
		this.timeLabel = new StringItem(null, "");
		this.timeLabel.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));
		this.timeLabel.setLayout(Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_CENTER);
		this.hoursGauge = new Gauge(StringResources.get(376), true, 14, 0);
		this.minutesGauge = new Gauge(StringResources.get(377), true, 60, 0);
		// Example: an offset of -5400000 ms is 90 minutes, giving 1 hour, 30 minutes and the sign
		// box checked.
		int totalMinutes = Math.abs(Settings.timeOffsetMs) / 60000;
		this.hoursGauge.setValue(totalMinutes / 60);
		this.minutesGauge.setValue(totalMinutes % 60);
		String[] choices = {StringResources.get(378), StringResources.get(165)};
		// MULTIPLE so the two boxes are independent: index 0 makes the offset negative, index 1 is
		// timeAdjustEnabled.
		this.signChoice = new ChoiceGroup(null, Choice.MULTIPLE, choices, null);
		this.signChoice.setSelectedIndex(0, Settings.timeOffsetMs < 0);
		this.signChoice.setSelectedIndex(1, Settings.timeAdjustEnabled);
		this.append(new Spacer(this.getWidth(), this.getHeight() / 20));
		this.append(headerLabel);
		this.append(new Spacer(this.getWidth(), 1));
		this.append(this.timeLabel);
		this.append(new Spacer(this.getWidth(), this.getHeight() / 20));
		this.append(this.hoursGauge);
		this.append(this.minutesGauge);
		this.append(new Spacer(this.getWidth(), this.getHeight() / 20));
		this.append(this.signChoice);
		this.applyCommand = StringResources.get(195, Command.BACK, 0);
		this.backCommand = StringResources.get(197, Command.BACK, 1);
		this.addCommand(this.applyCommand);
		this.addCommand(this.backCommand);
		this.savedOffset = Settings.timeOffsetMs;
		this.savedEnabled = Settings.timeAdjustEnabled;
		// Called with null to write the initial gauge and box state into Settings and fill the
		// label.
		this.itemStateChanged(null);
	}

	public final void itemStateChanged(Item item)
	{
		int sign = this.signChoice.isSelected(0) ? -1 : 1;
		int totalMinutes = this.hoursGauge.getValue() * 60 + this.minutesGauge.getValue();
		// Example: 2 hours, 15 minutes with the sign checked gives -135 minutes, -8100000 ms; the
		// largest, 14 hours 60 minutes, is 54000000 ms, well inside int.
		Settings.timeOffsetMs = sign * totalMinutes * 60 * 1000;
		Settings.timeAdjustEnabled = this.signChoice.isSelected(1);
		this.timeLabel.setText(TimeFormat.format(System.currentTimeMillis()));
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		// Only Back restores; the apply command falls through with the live values kept.
		if (command == this.backCommand)
		{
			Settings.timeOffsetMs = this.savedOffset;
			Settings.timeAdjustEnabled = this.savedEnabled;
		}
		GameMidlet.display.setCurrent(this.previousScreen);
	}
}
