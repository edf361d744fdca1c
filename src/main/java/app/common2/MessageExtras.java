package app.common2;

import com.lorsalin.pusa.base.model.msg.PeriMessageExtraBean;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;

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
}
