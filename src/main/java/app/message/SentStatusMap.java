/*
 * Maps each Message.SentStatus ordinal to a case number: SENDING 1, SENT 2, FAILED 3. Any other
 * status stays 0.
 */
package app.message;

import io.rong.imlib.model.Message;

public final class SentStatusMap {

    public static final int[] CASE_BY_SENT_STATUS = new int[Message.SentStatus.values().length];

    static {
        CASE_BY_SENT_STATUS[Message.SentStatus.SENDING.ordinal()] = 1;
        CASE_BY_SENT_STATUS[Message.SentStatus.SENT.ordinal()] = 2;
        CASE_BY_SENT_STATUS[Message.SentStatus.FAILED.ordinal()] = 3;
    }

}
