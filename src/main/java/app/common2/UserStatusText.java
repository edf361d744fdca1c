package app.common2;

import android.content.Context;

import app.entry.StringRes;

public class UserStatusText {
    /**
     * Checks run in order: system, secretary, call record, mailbox, then default. The first match
     * wins, so reordering changes the text if the kinds overlap. Resources come from the
     * application context.
     */
    public static String getStatusText(Context context, long textType) {
        if (MessageExtras.isSystem(textType)) {
            return MessageExtras.getSystemText(textType);
        } else if (MessageExtras.isSecretary(textType)) {
            return context.getApplicationContext().getResources().getString(StringRes.secretary_text);
        } else if (MessageExtras.isCallRecord(textType)) {
            // call record,
            int recordType = MessageExtras.getCallRecordType(textType);
            return getLabelForType(context.getApplicationContext(), recordType);
        } else if (MessageExtras.isMailbox(textType)) {
            return MessageExtras.getTextFor(textType, MessageExtras.MAILBOX_FORMAT);
        } else {
            return MessageExtras.getTextFor(textType, MessageExtras.DEFAULT_FORMAT);
        }
    }

    public static String getLabelForType(Context context, int type) {
        // Only types 1 to 7 have labels; anything else returns null, which callers must handle.
        switch (type) {
            case 1:
                return context.getResources().getString(StringRes.type_label_1);
            case 2:
                return context.getResources().getString(StringRes.type_label_2);
            case 3:
                return context.getResources().getString(StringRes.type_label_3);
            case 4:
                return context.getResources().getString(StringRes.type_label_4);
            case 5:
                return context.getResources().getString(StringRes.type_label_5);
            case 6:
                return context.getResources().getString(StringRes.type_label_6);
            case 7:
                return context.getResources().getString(StringRes.type_label_7);
            default:
                break;
        }
        return null;
    }
}
