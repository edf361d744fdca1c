package app.common2;

import com.lorsalin.pusa.base.model.msg.PeriMessageExtraBean;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The extra that each sent chat message carries: the sender's avatar frame, which receivers store
 * with the sender's name and avatar.
 */
public final class MessageExtras {

    public static String getExtra() {
        PeriMessageExtraBean extra = new PeriMessageExtraBean();
        PeriUserInfo user = AppDataStore.getInstance().getUserInfo();
        if (user != null) {
            extra.setAvatarFrameId(user.getAvatarFrameId());
        }
        return JsonHelper.getInstance().toJson(extra);
    }

    /** Format of a time earlier this year. */
    public static final String THIS_YEAR_FORMAT = "MM-dd HH:mm";
    /** Format of a time in an earlier year. */
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd";

    /** Whether the time (ms) is today. */
    public static boolean isToday(long time) {
        return daysAgo(time) == 0;
    }

    /** The time of day of a time of today. */
    public static String getTimeOfDayText(long time) {
        return getTextFor(time, "HH:mm");
    }

    /** Whether the time (ms) is yesterday. */
    public static boolean isYesterday(long time) {
        return daysAgo(time) == 1;
    }

    /** Whether the time (ms) is within the last week. */
    public static boolean isWithinWeek(long time) {
        return daysAgo(time) < 7;
    }

    /** The day of the week of the time, 1 (Sunday) to 7 (Saturday). */
    public static int getDayOfWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /** Whether the time (ms) is in this year. */
    public static boolean isThisYear(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String getTextFor(long time, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    /** Calendar days between the time's day and today; 0 for today and later. */
    private static long daysAgo(long time) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long start = today.getTimeInMillis();
        if (time >= start) {
            return 0;
        }
        return (start - 1 - time) / (24L * 60 * 60 * 1000) + 1;
    }
}
