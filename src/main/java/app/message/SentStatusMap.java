package app.message;

import io.rong.imlib.model.Message;

public final class SentStatusMap {

    /**
     * Maps SentStatus ordinals to switch case numbers 1 to 3. Every other status stays 0 and
     * matches no case.
     */
    public static final int[] $SwitchMap$io$rong$imlib$model$Message$SentStatus = new int[Message.SentStatus.values().length];

    static {
        $SwitchMap$io$rong$imlib$model$Message$SentStatus[Message.SentStatus.SENDING.ordinal()] = 1;
        $SwitchMap$io$rong$imlib$model$Message$SentStatus[Message.SentStatus.SENT.ordinal()] = 2;
        $SwitchMap$io$rong$imlib$model$Message$SentStatus[Message.SentStatus.FAILED.ordinal()] = 3;
    }

}
