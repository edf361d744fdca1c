package app.main.module.base.common;

import android.content.Context;

import com.lorsalin.pusa.base.model.common.PeriOfficialMessage;

/**
 * The text an official message shows in the conversation list.
 */
public final class OfficialMessageFormatter {

    public static String format(Context context, PeriOfficialMessage message) {
        return message.getContent();
    }
}
