/*
 * Opens app screens through ARouter. Each method builds a route path, attaches its arguments as
 * named extras, adds FLAG_ACTIVITY_NEW_TASK and calls navigation(). The methods keep no state, so
 * callers share INSTANCE. openVideoCaller is the only method that checks anything first and
 * reports back; the others return nothing. The extra keys are how the arguments reach the target
 * screens, so renaming a key here means the screen must read the new key.
 */
package app.entry;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

import app.common2.AppUtils;

/** 页面路由帮助类 */
public final class RouteNavigator {

    public static final RouteNavigator INSTANCE = new RouteNavigator();

    /**
     * The url travels under the key MainActivity_UserId, not under a url key. title goes under
     * MainActivity_Title.
     */
    public void openWeb(String title, String url) {
        // navigation() gets no Context here. FLAG_ACTIVITY_NEW_TASK lets the launch work from a
        // non-Activity context, which Android requires for such a launch.
        ARouter.getInstance().build("/Web/ActivityUrl_Web").withString("MainActivity_Title", title).withString("MainActivity_UserId", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    public void openVipCenter() {
        ARouter.getInstance().build("/VipCenterAct/ActivityUrl_VipCenterAct").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    /**
     * targetId is sent as pr_chat_viewedId and localCalling as pr_chat_isCaller. A null or empty
     * avatarFrameId is sent as an empty string.
     */
    public void openVideoChat(long channelId, String token, long targetId, String avatar, String nickName, boolean localCalling, String avatarFrameId, boolean matchCall) {
        ARouter.getInstance().build("/VideoChatAct/ActivityUrl_VideoChatAct").withLong("pr_chat_viewedId", targetId).withString("pr_chat_token", token).withLong("pr_chat_channelId", channelId).withString("pr_chat_nickName", nickName).withString("pr_chat_avatar", avatar).withString("pr_chat_avatarFrameId", TextUtils.isEmpty(avatarFrameId) ? "" : avatarFrameId).withBoolean("pr_chat_isCaller", localCalling).withBoolean("pr_chat_isMatch", matchCall).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    /**
     * Returns false and opens nothing when AppUtils.checkCallAvailable rejects the call. calleeOnline goes
     * unchanged to both the check and pr_caller_onLine.
     */
    public boolean openVideoCaller(Context context, int calleeOnline, long calleeId, String avatar, String nickName, String avatarFrameId) {
        if (!AppUtils.checkCallAvailable(context, calleeId, calleeOnline)) {
            return false;
        }
        // Reached only after the check passes. A null or empty avatarFrameId becomes an empty
        // string, as in openVideoChat.
        ARouter.getInstance().build("/VideoCallerAct/ActivityUrl_VideoCallerAct").withInt("pr_caller_onLine", calleeOnline).withLong("pr_caller_calleeId", calleeId).withString("pr_caller_calleeNickName", nickName).withString("pr_caller_calleeAvatar", avatar).withString("pr_caller_avatarFrameId", TextUtils.isEmpty(avatarFrameId) ? "" : avatarFrameId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        return true;
    }

    public void openUserSelf(long viewedId, int isOnline, String avatar, String nickName, String userCountry, String avatarFrameId) {
        // userCountry travels under pr_user_country. avatarFrameId is passed as given, null included.
        ARouter.getInstance().build("/UserSelf/ActivityUrl_UserSelf").withLong("pr_user_viewedId", viewedId).withInt("pr_user_onLine", isOnline).withString("pr_user_nickName", nickName).withString("pr_user_country", userCountry).withString("pr_user_avatar", avatar).withString("pr_user_avatarFrameId", avatarFrameId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    public void openDiamondCenter() {
        ARouter.getInstance().build("/DiamondCenterAct/ActivityUrl_DiamondCenterAct").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    public void openPhotoView(ArrayList<String> images, int imageIndex) {
        // imageIndex is sent with no range check against images.
        ARouter.getInstance().build("/PhotoViewAct/ActivityUrl_PhotoViewAct").withStringArrayList("pr_images", images).withInt("pr_image_index", imageIndex).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    public void openMessageChat(long uid, String nickName, String avatar, String avatarFrameId) {
        // uid is sent as a String, so 42 becomes "42". avatar is sent under pr_msgChat_portrait,
        // and avatarFrameId is passed as given.
        ARouter.getInstance().build("/MessageChatAct/ActivityUrl_MessageChatAct").withString("pr_msgChat_uid", String.valueOf(uid)).withString("pr_msgChat_nickName", nickName).withString("pr_msgChat_avatarFrameId", avatarFrameId).withString("pr_msgChat_portrait", avatar).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    public void openCallHistory() {
        ARouter.getInstance().build("/CallHistory/ActivityUrl_CallHistory").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }
}
