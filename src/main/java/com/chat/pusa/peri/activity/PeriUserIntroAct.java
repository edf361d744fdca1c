/*
 * Shows another user's profile page: a collapsing header with avatar, name and online state, then
 * intro, interest topics, album, latest moment and gift wall, with follow, greeting, video call,
 * report and unfollow actions. The launcher packs the user's id, name, avatar, frame, online state
 * and country into intent extras, which readArguments reads back, or reads from saved state after
 * recreation. initViews finds the views and binds any detail cached in ObjectBox. It then requests
 * fresh detail from the server, rebinds every section when the reply arrives and saves it back to
 * the cache. Follow and unfollow share one request method that flips the follow state and adjusts
 * the fan count locally.
 */
package com.chat.pusa.peri.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.pusa.peri.R;
import com.chat.pusa.peri.activity.product.PeriVipCenterAct;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.diy.PeriGenderAgeView;
import com.lorsalin.pusa.base.diy.PeriHeadImageView;
import com.lorsalin.pusa.base.diy.PeriMultiImageView;
import com.lorsalin.pusa.base.diy.PeriOnlineView;
import com.lorsalin.pusa.base.model.enums.common.PeriErrorCodeEnum;
import com.lorsalin.pusa.base.model.enums.common.PeriFollowEnum;
import com.lorsalin.pusa.base.model.enums.common.PeriOnlineEnum;
import com.lorsalin.pusa.base.model.enums.country.PeriCountryEnum;
import com.lorsalin.pusa.base.model.gift.PeriGiftWall;
import com.lorsalin.pusa.base.model.other.PeriDiscoverBean;
import com.lorsalin.pusa.base.model.user.PeriInterestTopicBean;
import com.lorsalin.pusa.base.model.user.PeriUserDetailBean;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;
import com.fendarel.demo.discover.activity.PeriDiscoverListAct;

import app.adapter.detail.GiftWallAdapter;
import app.adapter.detail.ImageUrlAdapter;
import app.adapter.profile.InterestTopicAdapter;
import app.update.config.UpdateManager;
import app.update.task.BackgroundTask;
import app.update.task.PageTask;
import app.entry.RouteNavigator;
import g.k.a.a.api.PeriUserShowApi;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.common2.UserStatusText;
import app.dialog.CommonDialog;
import app.dialog.ReportDialog;
import app.storage.ObjectBoxManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;
import io.reactivex.observers.DisposableObserver;

/**
 * 用户简介
 */
@Route(path = "/UserSelf/ActivityUrl_UserSelf")
public class PeriUserIntroAct extends PeriBaseActivity {

    // 顶部 AppBarLayout
    public AppBarLayout appBarLayout;
    // 标题布局
    public ConstraintLayout titleLayout;
    // 在线状态
    public PeriOnlineView onlineView;
    //礼物区域
    public ConstraintLayout giftLayout;
    //相册区域
    public ConstraintLayout albumLayout;
    //动态区域
    public ConstraintLayout momentLayout;
    // 标题栏昵称
    public TextView headNickname;
    /**
     * Found in initViews; bindMoment writes the first feed's text here.
     */
    public TextView momentContent;
    public LinearLayout chatVideoLayout;
    public LinearLayout chatMessageLayout;
    public LinearLayout followLayout;
    public ImageView rightImage;
    public ImageView chatIcon;
    public TextView chatText;
    /**
     * headAvatar and headNickname make up the collapsed title; onAppBarOffsetChanged shows them
     * only while the header is scrolled past its threshold.
     */
    public PeriHeadImageView headAvatar;
    public PeriMultiImageView momentImages;
    /**
     * Assigned in loadHeaderData rather than initViews, before the cached detail is bound.
     */
    public TextView publishTimeView;

    // 礼物ID到图标资源的映射
    public Map<String, Integer> giftIcons = new HashMap<>();
    //用户 id
    public Long userId;
    // 显示名称
    public String nickName;
    // 头像地址
    public String avatarUrl;
    // 头像框id
    public String avatarFrameId;
    // 国家码
    public String countryCode;
    // 当前在线状态
    public int onlineStatus;
    // 是否关注
    public int followStatus;
    // 标题是否隐藏
    public boolean titleHidden = true;
    // 用户详情反馈数据
    public PeriUserDetailBean userDetail;

    // 用户接口实例
    public PeriUserShowApi userService;

    /**
     * 打开用户简介页
     *
     * @param viewedId  用户ID
     * @param onlineStatus  是否在线
     * @param avatarUrl   头图地址
     * @param nickName  用户昵称
     */
    public static void launch(long viewedId,
                              int onlineStatus,
                              String avatarUrl,
                              String nickName,
                              String code,
                              String avatarFrameId
    ) {
        // The application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start the page from it. Extra keys must match those read in readArguments and written
        // in onSaveInstanceState; an empty or null country code is stored as an empty string.
        Intent intent = new Intent(PeriApp.appContext, PeriUserIntroAct.class)
                .putExtra("pr_user_viewedId", viewedId)
                .putExtra("pr_user_nickName", nickName)
                .putExtra("pr_user_onLine", onlineStatus)
                .putExtra("pr_user_avatar", avatarUrl)
                .putExtra("pr_user_avatarFrameId", avatarFrameId)
                .putExtra("pr_user_country", TextUtils.isEmpty(code) ? "" : code)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PeriApp.appContext.startActivity(intent);
    }


    /**
     * Used as the confirm action of confirmUnfollow; it sends the UNFOLLOW value through the same
     * request path as following, and on success requestFollow shows the follow button again and
     * lowers the fan count.
     */
    private void unfollowUser(long viewedId) {
        requestFollow(viewedId, PeriFollowEnum.UNFOLLOW.getValue());
    }

    /**
     * Fills the header from the launch arguments, then binds any detail for this user saved by an
     * earlier successful requestUserDetail, so the page has content before the network reply. It
     * relies on initViews having already found the section layouts, follow layout and chat views,
     * and on initGiftIcons having run, since bindUserDetail touches all of them.
     */
    public final void loadHeaderData() {
        chatMessageLayout = findViewById(R.id.lv_chat_message);
        ImageView ivMain = findViewById(R.id.iv_main);
        PeriImageLoadUtil.loadRoundImage(this, AppUtils.toJpgUrl(avatarUrl), ivMain, AppUtils.dpToPx(this,20));
        PeriHeadImageView headImageView = findViewById(R.id.iv_avatar);
        headImageView.setAvatarAndFrame(avatarUrl, avatarFrameId);
        // Must be assigned before the cached bindUserDetail below, because bindMoment writes the
        // publish time into this view.
        publishTimeView = findViewById(R.id.tv_publish_time);
        PeriUserDetailBean oldUserDetailBean = ObjectBoxManager.findUserDetail(userId);
        bindNickName(nickName);
        bindOnlineStatus(onlineStatus);
        String userIdText = "ID:" + userId;
        ((TextView) findViewById(R.id.tv_user_id)).setText(userIdText);
        if (oldUserDetailBean != null) {
            bindUserDetail(oldUserDetailBean);
        }
        bindSayHiButton();

    }

    /**
     * Chooses the chat or say-hi look from a cache entry keyed by the local class name and the
     * viewed id, for example a key ending in ":sayhi:42" for user 42. initChatButtons runs later
     * and may switch to the chat look again based on AppUtils.isSayHiSent.
     */
    public final void bindSayHiButton() {
        String key = getLocalClassName() + ":sayhi:" + userId;
        if (AppDataStore.getInstance().getCache().containsKey(key)) {
            chatIcon.setBackgroundResource(R.mipmap.peri_ic_user_detail_chat);
            chatText.setText(R.string.peri_str_chat);
        } else {
            chatIcon.setBackgroundResource(R.mipmap.peri_ic_user_detail_say_hi);
            chatText.setText(R.string.peri_str_say_hi);
        }
    }

    /**
     * Gift ids are string keys mapped to bundled drawables. bindGiftWall drops any gift whose id
     * has no entry here, so an id missing from this map is never shown. Must run before initViews,
     * which may bind cached gift walls.
     */
    public final void initGiftIcons() {
        giftIcons.put("10001", R.mipmap.daisy_ic_gift_10001);
        giftIcons.put("10002", R.mipmap.daisy_ic_gift_10002);
        giftIcons.put("10003", R.mipmap.daisy_ic_gift_10003);
        giftIcons.put("10004", R.mipmap.daisy_ic_gift_10004);
        giftIcons.put("10005", R.mipmap.daisy_ic_gift_10005);
        giftIcons.put("10006", R.mipmap.daisy_ic_gift_10006);
        giftIcons.put("10007", R.mipmap.daisy_ic_gift_10007);
        giftIcons.put("10008", R.mipmap.daisy_ic_gift_10008);
        giftIcons.put("10009", R.mipmap.daisy_ic_gift_10009);
        giftIcons.put("10010", R.mipmap.daisy_ic_gift_10010);
        giftIcons.put("10011", R.mipmap.daisy_ic_gift_10011);
        giftIcons.put("10012", R.mipmap.daisy_ic_gift_10012);
        giftIcons.put("10013", R.mipmap.daisy_ic_gift_10013);
        giftIcons.put("10014", R.mipmap.daisy_ic_gift_10014);
        giftIcons.put("10015", R.mipmap.daisy_ic_gift_10015);
    }

    /**
     * Stores the status for onChatVideoClicked, which passes it to the call check and the video
     * caller. Called first with the launch value and again with the server's value when the detail
     * arrives.
     */
    public final void bindOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
        onlineView.setOnline(onlineStatus);
        // 对方在线，播放视频通话按钮的动画
        if (onlineStatus == PeriOnlineEnum.ONLINE.getValue()) {
            PeriImageLoadUtil.loadImage(this, (ImageView) findViewById(R.id.iv_animation),
                    R.mipmap.peri_ic_user_detail_video_chat);
        } else {
            // 不在线的情况下，显示静态图片
            ((ImageView)findViewById(R.id.iv_animation)).setImageResource(R.mipmap.peri_ic_user_detail_video_chat_p);
        }
    }

    /**
     * Writes the name into both the header and detail name views, and keeps it in the field read
     * by the collapsed title, the more dialog and the chat actions.
     */
    public final void bindNickName(String nickName) {
        this.nickName = nickName;
        ((TextView) findViewById(R.id.tv_nickname)).setText(nickName);
        ((TextView) findViewById(R.id.tv_nickname_detail)).setText(nickName);
    }

    public final void bindGenderAge(int gender, int age) {
        PeriGenderAgeView genderAgeView= findViewById(R.id.bgn_gender_age);
        PeriGenderAgeView uGenderAgeView= findViewById(R.id.bga_user_gender_age);
        genderAgeView.setGenderAndAge(gender,age);
        uGenderAgeView.setGenderAndAge(gender,age);
    }

    /**
     * Keeps the code for requestUserDetail and onSaveInstanceState, and shows the language text of
     * the matching country enum.
     */
    public final void bindCountry(String countryCode) {
        this.countryCode = countryCode;
        String country = PeriCountryEnum.codeOf(countryCode).getLanguage();
        ((TextView) findViewById(R.id.tv_country)).setText(country);
    }

    /**
     * Reads from userDetail, so it only works after bindUserDetail has stored a detail;
     * requestFollow calls it again after changing the count locally.
     */
    public final void bindFansNumber() {
        ((TextView) findViewById(R.id.tv_fans_info)).setText(String.valueOf(userDetail.getFansNumber()));
    }

    /**
     * A null or empty intro falls back to the default intro string resource.
     */
    public final void bindSelfIntro(String intro) {
        ((TextView) findViewById(R.id.tv_self_intro_content)).setText(TextUtils.isEmpty(intro)
                ? getString(R.string.peri_str_detail_self_intro_content) : intro);
    }

    public final void bindFollowState(int followStatus, long viewedId) {
        this.followStatus = followStatus;
        // The follow button shows only while followStatus equals FOLLOW, which is also the value
        // the click sends; after a successful follow the state becomes UNFOLLOW and the button
        // hides. It never shows on the viewer's own profile.
        boolean self = viewedId == AppDataStore.getInstance().getUserInfo().getUid();
        followLayout.setVisibility(followStatus == PeriFollowEnum.FOLLOW.getValue() && !self ? View.VISIBLE : View.GONE);
        // The listener captures the status passed in here, so each rebind from requestFollow
        // replaces it with a listener holding the new state.
        followLayout.setOnClickListener(v -> onFollowClicked(followStatus, viewedId, v));
    }

    /**
     * 显示更多对话框
     *
     * @param viewedId  被查看人ID
     * @param nickName  昵称
     */
    public final void showMoreDialog(Long viewedId, String nickName) {
        // 排除activity销毁可能
        if(!isFinishing() && !isDestroyed()){
            BottomSheetDialog bottomDialog = new BottomSheetDialog(this);
            bottomDialog.setContentView(R.layout.peri_lyt_bottom_dialog_user_detail_more);
            // Report and unsubscribe each dismiss the sheet after starting their own dialog.
            bottomDialog.findViewById(R.id.tv_report).setOnClickListener(v -> onReportClicked(viewedId, bottomDialog, v));
            // The unsubscribe entry mirrors the follow button: it is hidden while followStatus
            // equals FOLLOW and shown for any other value.
            bottomDialog.findViewById(R.id.tv_unsubscribe)
                    .setVisibility(followStatus == PeriFollowEnum.FOLLOW.getValue() ? View.GONE : View.VISIBLE);
            bottomDialog.findViewById(R.id.tv_unsubscribe).setOnClickListener(v -> onUnsubscribeClicked(viewedId, nickName, bottomDialog, v));
            bottomDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> bottomDialog.dismiss());
            bottomDialog.show();
        }
    }

    public final void bindGiftWall(List<PeriGiftWall> giftWalls) {
        // 无礼物墙or用户本人时，隐藏礼物墙区域
        if (AppUtils.isListEmpty(giftWalls)
                || AppDataStore.getInstance().getUserInfo().getUid().equals(userId)) {
            giftLayout.setVisibility(View.GONE);
        } else {
            // Removes in place every gift whose id has no icon in giftIcons, using the iterator's
            // remove so the list can change while it is walked. For example, with ids 10001 and
            // 99999 only the first stays. The list passed in is itself changed.
            for (Iterator<PeriGiftWall> it = giftWalls.iterator(); it.hasNext();) {
                PeriGiftWall giftWall = it.next();
                if (giftIcons.get(giftWall.getGiftId()) == null) {
                    it.remove();
                }
            }
            giftLayout.setVisibility(View.VISIBLE);
            // A horizontal list with nested scrolling turned off, so this inner list does not take
            // part in the page's nested scrolling.
            RecyclerView recyclerView = findViewById(R.id.recyclerview_gift);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            MultiTypeAdapter adapter = new MultiTypeAdapter(giftWalls);
            adapter.register(PeriGiftWall.class, new GiftWallAdapter(giftIcons));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Only the first feed entry is shown; the more link opens the full moment list for this uid.
     */
    public final void bindMoment(long uid, String nickName, PeriUserDetailBean userDetailBean) {
        if (AppUtils.isListEmpty(userDetailBean.getFeeds())) {
            momentLayout.setVisibility(View.GONE);
        } else {
            momentLayout.setVisibility(View.VISIBLE);
            final PeriDiscoverBean discoverBean = userDetailBean.getFeeds().get(0);
            momentContent.setText(discoverBean.getContent());
            if (TextUtils.isEmpty(discoverBean.getResUrl())) {
                momentImages.setVisibility(View.GONE);
            } else {
                momentImages.setVisibility(View.VISIBLE);
                // The resource field holds several image urls joined by '#'. For example,
                // "a.jpg#b.jpg" becomes two images, and tapping one opens the photo viewer at that
                // position.
                momentImages.setPeriImageList(new ArrayList<>(Arrays.asList(discoverBean.getResUrl().split("#"))));
                momentImages.setOnItemClickListener((view, imageList, position) -> {
                    PeriPhotoViewAct.start(imageList, position);
                });
            }
            // more按钮点击事件
            final View momentMore = findViewById(R.id.tv_my_moment_more);
            momentMore.setOnClickListener(view -> {
                PeriDiscoverListAct.launch(uid, nickName);
            });
            // publishTimeView comes from loadHeaderData, so this method must not run before it.
            publishTimeView.setText(UserStatusText.getTimeText(this,discoverBean.getPublishTime()));
        }
    }

    public final void bindAlbum(long uid, String nickName, List<String> albumImages) {
        if (AppUtils.isListEmpty(albumImages)) {
            albumLayout.setVisibility(View.GONE);
        } else {
            albumLayout.setVisibility(View.VISIBLE);
            //more按钮点击事件
            final View moreView = findViewById(R.id.tv_my_album_more);
            // Album access beyond the thumbnails is gated by VIP status in onAlbumMoreClicked.
            // Tapping a thumbnail opens the photo viewer on the whole list at that position.
            moreView.setOnClickListener(view -> onAlbumMoreClicked(uid, nickName, view));
            // 相册
            RecyclerView recyclerView = findViewById(R.id.recyclerview_album);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            MultiTypeAdapter adapter = new MultiTypeAdapter(albumImages);
            adapter.register(String.class, new ImageUrlAdapter(new ImageUrlAdapter.OnPositionClickListener() {
                @Override
                public void onItemClick(int position) {
                    RouteNavigator.INSTANCE.openPhotoView((ArrayList) albumImages, position);
                }
            }));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Called only from the network reply, not from the cached bind, so topics appear once the
     * server answers. A null or empty list is replaced by the default topics resource split on
     * '#'.
     */
    public final void bindInterestTopics(List<String> topicNames) {
        if (AppUtils.isListEmpty(topicNames)) {
            String[] array = getString(R.string.peri_str_default_interest_topics).split("#");
            topicNames = new ArrayList<>(Arrays.asList(array));
        }
        RecyclerView recyclerView = findViewById(R.id.rv_interest_topic);
        recyclerView.setLayoutManager(createFlexLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        List<PeriInterestTopicBean> items = new ArrayList<>(topicNames.size());
        // Each item carries its position as its index; for example, ["music","travel"] gives
        // indexes 0 and 1, and the adapter receives both index and text.
        for (int i = 0; i < topicNames.size(); i++) {
            PeriInterestTopicBean interestTopicBean = new PeriInterestTopicBean();
            interestTopicBean.setIndex(i);
            interestTopicBean.setContent(topicNames.get(i));
            items.add(interestTopicBean);
        }

        MultiTypeAdapter topicListAdapter = new MultiTypeAdapter(items);
        topicListAdapter.register(PeriInterestTopicBean.class, new InterestTopicAdapter());
        recyclerView.setAdapter(topicListAdapter);
    }

    /**
     * Order matters: userService must exist before requestUserDetail, and every section view must
     * be found before loadHeaderData binds cached detail into it.
     */
    public final void initViews() {
        userService = PeriRetrofitUtil.getInstance().create(PeriUserShowApi.class);

        ImageView bgView = findViewById(R.id.bv_view);
        PeriImageLoadUtil.loadImage(this, avatarUrl, bgView);
        appBarLayout = findViewById(R.id.layout_app_bar);
        titleLayout = findViewById(R.id.title_layout);

        // 返回按钮
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClicked(v));
        headAvatar = findViewById(R.id.head_avatar);
        headNickname = findViewById(R.id.head_nickname);
        //更多按钮
        (rightImage = findViewById(R.id.right_image)).setOnClickListener(v -> onMoreClicked(v));
        // 标题部分
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset));
        onlineView = findViewById(R.id.bov_online);
        followLayout = findViewById(R.id.linear_follow);
        // 礼物、相册、动态区域
        giftLayout = findViewById(R.id.cl_gift);
        albumLayout = findViewById(R.id.cl_album);
        momentLayout = findViewById(R.id.cl_moment);
        momentImages= findViewById(R.id.multi_moment);
        momentContent=findViewById(R.id.tv_moment_content);
        chatIcon = findViewById(R.id.iv_chat_message);
        chatText = findViewById(R.id.tv_chat_message);
        // chatMessageLayout is assigned inside loadHeaderData, which is why initChatButtons runs
        // after it.
        loadHeaderData();
        //初始化聊天按钮
        initChatButtons();
        // Starts the asynchronous fetch; until it replies, the page shows the launch arguments and
        // any cached detail.
        requestUserDetail();
        ObjectBoxManager.updateUserFields(String.valueOf(userId), nickName, avatarUrl, avatarFrameId);
        if (statusCode == 50) {
            runDebugTrackers();
            throw null;
        }
    }

    public final void runDebugTrackers() {
        setStatusCode(10);
        new PageTask().execute("1");
        new BackgroundTask().run();
        UpdateManager.getInstance().getCallback().onStart();
        UpdateManager.newInstance().getValidCheckEntity().getVersion();
        throw null;
    }


    public final void initChatButtons() {
        //聊天按钮
        chatVideoLayout = findViewById(R.id.lv_chat_video);
        chatVideoLayout.setOnClickListener(v -> onChatVideoClicked(v));
        // 已打过招呼则显示为聊天样式
        if (AppUtils.isSayHiSent(userId)) {
            chatIcon.setBackgroundResource(R.mipmap.peri_ic_user_detail_chat);
            chatText.setTextColor(getResources().getColor(R.color.periColorTv999999));
            chatText.setText(R.string.peri_str_chat);
        }
        String uid = String.valueOf(AppDataStore.getInstance().getUserInfo().getUid());
        // Compares uids as strings; on the viewer's own profile the chat bar, follow button and
        // more button are all hidden.
        if (String.valueOf(userId).equals(uid)) {
            findViewById(R.id.lv_layout).setVisibility(View.GONE);
            followLayout.setVisibility(View.GONE);//也不让关注
            rightImage.setVisibility(View.GONE);

        }
        // 聊天按钮
        chatMessageLayout.setOnClickListener(v -> onChatMessageClicked(v));
    }

    /**
     * Binds every section from one detail and keeps it as userDetail for the fan count and follow
     * updates. bindFollowState receives userId as the viewed id, which is what its self check
     * compares.
     */
    public final void bindUserDetail(PeriUserDetailBean userDetailBean) {
        userDetail = userDetailBean;
        bindNickName(userDetailBean.getNickName());
        bindGenderAge(userDetailBean.getGender(), userDetailBean.getAge());
        bindCountry(userDetailBean.getCountryCode());
        bindFansNumber();
        bindSelfIntro(userDetailBean.getIntro());
        bindFollowState(userDetailBean.getFollowed(), userId);
        bindAlbum(userId, userDetailBean.getNickName(), userDetailBean.getAlbumResUrls());
        bindMoment(userId, userDetailBean.getNickName(), userDetailBean);
        bindGiftWall(userDetailBean.getGiftWalls());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peri_act_user_self);
        //屏蔽app内截屏功能
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Order matters: arguments are read before anything uses userId, gift icons are loaded
        // before any gift wall is bound, and views come last.
        readArguments(savedInstanceState);
        initGiftIcons();        //静态加载礼物图标
        initViews();            //加载基本页面
    }

    public final void readArguments(Bundle savedInstanceState) {
        // 读取传递过来的参数
        String countryCode;
        if (savedInstanceState == null) {
            avatarUrl = getIntent().getStringExtra("pr_user_avatar");
            nickName = getIntent().getStringExtra("pr_user_nickName");
            avatarFrameId = getIntent().getStringExtra("pr_user_avatarFrameId");
            // A missing id falls back to 0.
            userId = getIntent().getLongExtra("pr_user_viewedId", 0L);  //获取界面展示用户ID
            onlineStatus = getIntent()
                    .getIntExtra("pr_user_onLine", PeriOnlineEnum.OFFLINE.getValue());
            countryCode = getIntent().getStringExtra("pr_user_country");
        } else {
            avatarUrl = savedInstanceState.getString("pr_user_avatar");
            nickName = savedInstanceState.getString("pr_user_nickName");
            avatarFrameId = savedInstanceState.getString("pr_user_avatarFrameId");
            userId = savedInstanceState.getLong("pr_user_viewedId", 0L);  //获取界面展示用户ID
            onlineStatus = savedInstanceState
                    .getInt("pr_user_onLine", PeriOnlineEnum.OFFLINE.getValue());
            countryCode = savedInstanceState.getString("pr_user_country");
        }
        this.countryCode = countryCode;
        // A missing frame id becomes an empty string, while nickName and avatarUrl may stay null.
        this.avatarFrameId = avatarFrameId == null ? "" : avatarFrameId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys mirror the launch extras, so readArguments uses the same names for both sources.
        outState.putLong("pr_user_viewedId", userId);  //被查看用户ID
        outState.putInt("pr_user_onLine", onlineStatus);
        outState.putString("pr_user_avatar", avatarUrl);
        outState.putString("pr_user_nickName", nickName);
        outState.putString("pr_user_avatarFrameId", avatarFrameId);
        outState.putString("pr_user_country", TextUtils.isEmpty(countryCode) ? "" : countryCode);

        super.onSaveInstanceState(outState);
    }

    //返回键
    @Override
    public void onBackPressed() {
        // Pops a pushed fragment if there is one; otherwise the default back behaviour finishes
        // the page.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();  // 回退 Fragment 栈
        }
    }

    //后退键
    private void onBackClicked(View v) {
        onBackPressed();
    }
    //更多按钮
    private void onMoreClicked(View v) {
        showMoreDialog(userId, nickName);
    }
    //标题布局栏
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The title flips after one twentieth of the collapse range. With a range of 600 px,
        // offsets up to 29 keep it hidden and 30 or more show it. For a range under 20, the
        // integer division gives 0, so the title always shows.
        if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange() / 20) {
            // titleHidden makes each branch act once per transition instead of on every scroll
            // frame.
            if (!titleHidden) {
                titleLayout.setBackgroundColor(Color.parseColor("#00000000"));
                headNickname.setVisibility(View.INVISIBLE);
                headAvatar.setVisibility(View.INVISIBLE);
                titleHidden = true;
            }
        } else {
            if (titleHidden) {
                titleLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                headNickname.setVisibility(View.VISIBLE);
                headAvatar.setVisibility(View.VISIBLE);
                // Avatar and name are reapplied each time the title appears, so a name updated by
                // the detail reply shows up here.
                headAvatar.setAvatarAndFrame(avatarUrl,avatarFrameId);
                headNickname.setText(String.valueOf(nickName));
                titleHidden = false;
            }
        }
    }
    //关注布局栏
    private void onFollowClicked(int followStatus, long viewedId, View v) {
        // 排除状态不对的
        if (followStatus == PeriFollowEnum.FOLLOW.getValue()) {
            // Disabled to stop repeat taps while the request runs; requestFollow enables it again
            // on reply, error or completion. The status tested is the one captured when
            // bindFollowState set the listener.
            followLayout.setEnabled(false);
            requestFollow(viewedId, PeriFollowEnum.FOLLOW.getValue());
        }
    }
    private void onUnsubscribeClicked(Long viewedId, String nickName, BottomSheetDialog bottomDialog, View v) {
        // Only opens the confirmation; the unfollow request is sent when its primary button is
        // pressed.
        confirmUnfollow(viewedId, nickName);
        bottomDialog.dismiss();
    }

    private void onReportClicked(Long viewedId, BottomSheetDialog bottomDialog, View v) {
        // Passes the local class name and the viewed id to the report dialog.
        new ReportDialog(this, this.getLocalClassName(), viewedId).show();
        bottomDialog.dismiss();
    }
    private void onChatVideoClicked(View v) {
        // When the call check returns false, the caller is not opened; the check receives the
        // stored online status.
        if (!AppUtils.checkCallAvailable(this, userId, onlineStatus)) {
            return;
        }
        RouteNavigator.INSTANCE.openVideoCaller(this, onlineStatus, userId, avatarUrl, nickName, avatarFrameId);
    }

    private void onChatMessageClicked(View v) {
        sendSayHiAndShowChat(userId, nickName, avatarUrl, avatarFrameId);
    }
    //相册更多
    private void onAlbumMoreClicked(long uid, String nickName, View view) {
        // 检查用户VIP等级，非VIP提示后跳转到购买用户界面
        if (!AppDataStore.getInstance().isVip()) {
            // Non-VIP users get a dialog whose purchase button opens the VIP centre, and the album
            // page is not opened.
            CommonDialog.showFull(this, R.string.peri_str_detail_vip_member_tips, R.string.peri_str_got_it, R.string.peri_str_btn_buying, PeriVipCenterAct::start);
            return;
        }
        PeriPhotoAlbumAct.start(uid, nickName);
    }
    /**
     * 发送打招呼，成功后将按钮切换为聊天样式
     */
    public void sendSayHiAndShowChat(long viewedId, String nickName, String avatarUrl, String avatarFrameId) {
        // The button switches to the chat look only when AppUtils.sendSayHi returns true.
        if (AppUtils.sendSayHi(this, viewedId, nickName, avatarUrl, avatarFrameId)) {
            chatIcon.setBackgroundResource(R.mipmap.peri_ic_user_detail_chat);
            chatText.setTextColor(getResources().getColor(R.color.periColorTv999999));
            chatText.setText(R.string.peri_str_chat);
        }
    }
    /**
     * 确认是否取消关注
     *
     * @param viewedId  用户ID
     * @param nickName  昵称
     */
    public void confirmUnfollow(long viewedId, String nickName) {
        // The tip resource is a format pattern filled with the nickname; the cancel button gets no
        // listener.
        String contentPattern = getString(R.string.peri_str_user_unfollow_tips);
        String okText = getString(R.string.peri_str_btn_ok);
        String cancelText = getString(R.string.peri_str_btn_cancel);
        CommonDialog dialog = CommonDialog.createAndShow(this);
        dialog.setContent(String.format(contentPattern, nickName));
        dialog.setSecondary(cancelText);
        dialog.setPrimary(okText);
        dialog.setPrimaryListener(() -> unfollowUser(viewedId));
    }

    public final FlexboxLayoutManager createFlexLayoutManager(Context context) {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        // Row direction with wrapping and start alignment lets topic chips run left to right and
        // continue on new lines.
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        return manager;
    }

    public final void requestUserDetail() {
        subscribeTask(userService.getUserDetail(userId, countryCode),
                new DisposableObserver<PeriBaseBean<PeriUserDetailBean>>() {
                    @Override
                    public void onNext(PeriBaseBean<PeriUserDetailBean> t) {
                        // On success, the server detail replaces every section, including online
                        // status, and is saved so loadHeaderData can show it next time. An invalid
                        // token opens the relogin dialog, and other codes show the server message.
                        // Errors are ignored and the current content stays.
                        if (t.codeOk()) {
                            PeriUserDetailBean userDetailBean = t.getData();
                            bindInterestTopics(userDetailBean.getTopics());
                            bindUserDetail(userDetailBean);
                            bindOnlineStatus(userDetailBean.getOnline());
                            ObjectBoxManager.saveUserDetail(userDetailBean);
                        } else if (t.getCode() == PeriErrorCodeEnum.TOKEN_INVALID.getCode()) {
                            CommonDialog.showReloginDialog(PeriUserIntroAct.this);
                        } else {
                            AppUtils.showShortToast(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // do nothing
                    }

                    @Override
                    public void onComplete() {
                        // do nothing
                    }
                });
    }

    public final void requestFollow(long viewedId, int followerStatus) {
        subscribeTask(userService.followUser(viewedId, followerStatus),
                new DisposableObserver<PeriBaseBean<Boolean>>() {
                    @Override
                    public void onNext(PeriBaseBean<Boolean> t) {
                        // Re-enabled before the code check, so the button works again even when
                        // the server rejects the request.
                        followLayout.setEnabled(true);
                        if (t.codeOk()) {
                            String message;
                            // The fan count changes locally instead of being fetched again. After
                            // following, the state becomes UNFOLLOW, which hides the button, and
                            // the count rises by one; after unfollowing, it drops by one.
                            long newFansNumber = userDetail.getFansNumber();
                            if (followerStatus == PeriFollowEnum.FOLLOW.getValue()) {
                                bindFollowState(PeriFollowEnum.UNFOLLOW.getValue(), viewedId);
                                newFansNumber++;
                                message = PeriUserIntroAct.this.getString(
                                        R.string.peri_str_follow_success_tips);
                            } else {
                                bindFollowState(PeriFollowEnum.FOLLOW.getValue(), viewedId);
                                newFansNumber--;
                                message = PeriUserIntroAct.this.getString(
                                        R.string.peri_str_operate_success_tips);
                            }
                            AppUtils.showShortToast(message);
                            // Clamped at zero: an unfollow from 0 fans gives -1, which is stored
                            // as 0.
                            userDetail.setFansNumber(newFansNumber < 0 ? 0 : newFansNumber);
                            bindFansNumber();
                        } else if (t.getCode() == PeriErrorCodeEnum.TOKEN_INVALID.getCode()) {
                            CommonDialog.showReloginDialog(PeriUserIntroAct.this);
                        } else {
                            AppUtils.showShortToast(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        followLayout.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        followLayout.setEnabled(true);
                    }
                });
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    // 状态码
    public int statusCode = 0;
}
