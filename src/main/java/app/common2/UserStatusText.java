package app.common2;

import android.content.Context;

import app.entry.StringRes;

public class UserStatusText {
    /**
     * Checks run in order: today, yesterday, this week, this year, then earlier. The first match
     * wins, so reordering changes the text if the kinds overlap. Resources come from the
     * application context.
     */
    public static String getTimeText(Context context, long timeMillis) {
        if (MessageExtras.isToday(timeMillis)) {
            return MessageExtras.getTimeOfDayText(timeMillis);
        } else if (MessageExtras.isYesterday(timeMillis)) {
            return context.getApplicationContext().getResources().getString(StringRes.msg_yesterday);
        } else if (MessageExtras.isWithinWeek(timeMillis)) {
            int dayOfWeek = MessageExtras.getDayOfWeek(timeMillis);
            return getWeekdayLabel(context.getApplicationContext(), dayOfWeek);
        } else if (MessageExtras.isThisYear(timeMillis)) {
            return MessageExtras.getTextFor(timeMillis, MessageExtras.THIS_YEAR_FORMAT);
        } else {
            return MessageExtras.getTextFor(timeMillis, MessageExtras.DEFAULT_FORMAT);
        }
    }

    public static String getWeekdayLabel(Context context, int dayOfWeek) {
        // Only days 1 to 7 have labels; anything else returns null, which callers must handle.
        switch (dayOfWeek) {
            case 1:
                return context.getResources().getString(StringRes.msg_sunday);
            case 2:
                return context.getResources().getString(StringRes.msg_monday);
            case 3:
                return context.getResources().getString(StringRes.msg_tuesday);
            case 4:
                return context.getResources().getString(StringRes.msg_wednesday);
            case 5:
                return context.getResources().getString(StringRes.msg_thursday);
            case 6:
                return context.getResources().getString(StringRes.msg_friday);
            case 7:
                return context.getResources().getString(StringRes.msg_saturday);
            default:
                break;
        }
        return null;
    }
}
