/*
 * Formats milliseconds as HH:mm in the default time zone, adding the user's offset first when time
 * adjustment is on.
 */
import java.util.Calendar;
import java.util.Date;

public final class TimeFormat {

	static String format(long time)
	{
		if (Settings.timeAdjustEnabled)
		{
			time += Settings.timeOffsetMs;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(time));
		// Adding 10000 pads to five digits, so 9:05 gives 10905, which splits into "09" and "05".
		String digits = Integer.toString(10000 + calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE));
		return digits.substring(1, 3) + ":" + digits.substring(3);
	}
}
