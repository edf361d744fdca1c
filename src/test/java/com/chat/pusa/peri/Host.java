package com.chat.pusa.peri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.chat.pusa.peri.activity.main.PeriMainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.lorsalin.pusa.splash.PeriSplashActivity;

import android.net.Uri;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PaidBillingClient;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfo;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfoVo;

import app.common2.AppConfig;
import app.payment.BillingManager;
import app.payment.PaymentOrderRequester;
import app.gift.adapter.FragmentListAdapter;
import app.profile.ProfileFragment;
import app.ui.home.HomeTabFragment;
import app.common2.AppDataStore;
import app.main.core.common.video.notify.VideoNotifyHolder;
import io.rong.imlib.ImHub;
import server.PeriBackend;

import com.google.gson.Gson;
import com.lorsalin.pusa.base.model.enums.user.PeriUserRoleEnum;
import com.lorsalin.pusa.base.model.http.PeriCallParams;
import com.lorsalin.pusa.base.model.vcall.PeriCallChannel;
import com.lorsalin.pusa.base.model.vcall.PeriCallInvitation;
import com.lorsalin.pusa.base.model.vcall.PeriCallTypeEnum;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import java.util.concurrent.TimeUnit;

import app.common2.AppUtils;
import g.k.a.a.api.PeriCallApi;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The host's part that Robolectric leaves out, shared by the tests and the start run: the backend
 * replacement on a free loopback port, launching the activities the app asks for, returning
 * activity results, waiting for background work, and reading what the screen shows.
 */
public final class Host {
    private static PeriBackend backend;
    private static PeriMainActivity lastMain;
    /** The screens launched in the running test's application; the next test closes them, as the process would end. */
    private static final List<ActivityController<?>> open = new ArrayList<>();
    private static android.app.Application openIn;

    /** Starts the backend replacement once per JVM and points the app at it. */
    public static synchronized PeriBackend backend() {
        if (backend == null) {
            backend = PeriBackend.start();
            // official messages reach the user through the IM replacement, from the system account
            backend.setSystemMessenger((uid, json) -> ImHub.sendTextMessage("global-yame100001", "global-yame" + uid, json));
        }
        AppConfig.baseUrl = backend.baseUrl();
        return backend;
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        backend();
        if (openIn != RuntimeEnvironment.getApplication()) {
            // as the process would end: the screens close (the pop-up's timers and request end with the main
            // screen), and what reached the main looper before runs now and is dropped with the held value
            for (ActivityController<?> screen : open) {
                try {
                    screen.close();
                } catch (IllegalStateException e) {
                    // a layout left pending lost its barrier when the looper was reset: the screen is destroyed,
                    // only the removal of its window fails
                }
            }
            open.clear();
            idle();
            VideoNotifyHolder.Companion.getVideoNotify().setValue(null);
            openIn = RuntimeEnvironment.getApplication();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        open.add(controller);
        T activity = controller.get();
        if (activity instanceof PeriMainActivity) {
            lastMain = (PeriMainActivity) activity;
        }
        idle();
        return activity;
    }

    /**
     * Signs in through the splash with the Google stand-in's account and waits until the splash routes to main (its
     * own timer; waiting for it leaves nothing pending for the next test).
     */
    public static void signInThroughSplash(String account) {
        PeriSplashActivity splash = launch(PeriSplashActivity.class, null);
        splash.findViewById(R.id.google_login).performClick();
        returnResult(splash, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID, account)
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "id-token-" + account).putExtra(GoogleSignIn.EXTRA_EMAIL, account + "@example.com"));
        waitFor("route to main", splash::isFinishing);
    }

    /** Signs in through the splash and launches the main screen it opens. */
    public static PeriMainActivity signIn(String account) {
        signInThroughSplash(account);
        Activity[] main = new Activity[1];
        waitFor("main screen", () -> (main[0] = launchStarted()) instanceof PeriMainActivity);
        return (PeriMainActivity) main[0];
    }

    /** Signs in through the splash, opens the personal tab and returns its page once loaded. */
    public static ProfileFragment personalTab(String account) {
        PeriMainActivity main = signIn(account);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_tab_personal);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeTabFragment && !f.isHidden()) {
                ViewPager pager = f.requireView().findViewById(R.id.view_pager);
                ProfileFragment profile = (ProfileFragment) ((FragmentListAdapter) pager.getAdapter()).fragments.get(0);
                waitFor("personal page", () -> profile.dataLoaded);
                return profile;
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** Waits for the app to start an activity of the type and launches it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        Activity[] started = new Activity[1];
        waitFor(type.getSimpleName(), () -> type.isInstance(started[0] = launchStarted()));
        return (T) started[0];
    }

    /**
     * Buys the product for the user of the main screen launched last, through the app's own order and billing code
     * on a store that test code sets paid, and waits until the main screen has the credit.
     */
    public static void buy(String productId) {
        PeriProductInfoVo products = AppDataStore.getInstance().getProductInfo();
        List<PeriProductInfo> all = new ArrayList<>(products.getDiamonds());
        all.addAll(products.getVipMembers());
        PeriProductInfo product = all.stream().filter(p -> p.getProductId().equals(productId)).findFirst().get();
        long before = AppDataStore.getInstance().getUserInfo().getBalance();
        BillingClient unpaid = BillingManager.getInstance().billingClient;
        BillingManager.getInstance().billingClient = new PaidBillingClient(lastMain);
        PaymentOrderRequester.newInstance().requestPayment(lastMain, product, "google", "google_play", "US");
        waitFor("purchase credited", () -> AppDataStore.getInstance().getUserInfo().getBalance() != before);
        BillingManager.getInstance().billingClient = unpaid;
        // the screens that hear of the credit fetch the user again; their answers land now, not in the next test
        settle(1000);
    }

    /** A second IM client, logged in as another user (Alice), sends texts with its user card to the signed-in user. */
    public static void sendFromAlice(String... texts) {
        sendFrom("100200", "Alice", texts);
    }

    /**
     * A second IM client, logged in as the user uid, sends messages (a String as a text) with its user card to the
     * signed-in user.
     */
    public static void sendFrom(String uid, String name, Object... messages) {
        String me = AppDataStore.getInstance().getBasicData().getRongCloudToken();
        RongIMClient other = imClientOf(uid);
        for (Object message : messages) {
            MessageContent content = message instanceof String ? TextMessage.obtain((String) message) : (MessageContent) message;
            content.setUserInfo(new UserInfo("global-yame" + uid, name, Uri.parse("http://127.0.0.1/" + uid + ".png")));
            other.sendMessage(Message.obtain(me, Conversation.ConversationType.PRIVATE, content), null, null,
                    new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                        }

                        @Override
                        public void onSuccess(Message message) {
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        }
                    });
        }
    }

    /** A further IM client, logged in as the user uid (another user's phone). */
    public static RongIMClient imClientOf(String uid) {
        RongIMClient client = ImHub.newClient();
        client.connect("global-yame" + uid, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return client;
    }

    /**
     * Signs in through the splash and launches the main screen it opens into main[0], with RxJava's timers on the
     * manual clock returned.
     */
    public static TestScheduler signInOnManualClock(String account, Activity[] main) {
        signInThroughSplash(account);
        TestScheduler clock = manualClock();
        waitFor("main screen", () -> (main[0] = launchStarted()) != null);
        return clock;
    }

    /** Launches the activity that the app last asked the system to start, or returns null. */
    @SuppressWarnings("unchecked")
    public static Activity launchStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the services the app asked the system to start (of the types given, or all), as the system would. */
    @SuppressWarnings("unchecked")
    public static void startServices(Class<?>... only) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
                if (only.length == 0 || java.util.Arrays.asList(only).contains(type)) {
                    Robolectric.buildService(type, intent).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Answers the activity's last startActivityForResult with the given result. */
    public static void returnResult(Activity activity, int resultCode, Intent data) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, resultCode, data);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for the time given, as background work comes back. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds; fails after a minute (a loaded machine is slow). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** On the main screen's home grid, taps the call button of the anchor's cell and launches the screen it opens. */
    public static Activity callFromHomeGrid(Activity main, String anchor) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        View[] button = new View[1];
        waitFor("cell of " + anchor, () -> (button[0] = callButtonOf(main.getWindow().getDecorView(), anchor)) != null);
        button[0].performClick();
        Activity[] opened = new Activity[1];
        waitFor("call screen", () -> (opened[0] = launchStarted()) != null);
        return opened[0];
    }

    /** The call button of the grid cell (the group holding iv_avatar) that shows the anchor's name. */
    private static View callButtonOf(View view, String anchor) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        View avatar = group.findViewById(R.id.iv_avatar);
        if (avatar != null && avatar.getParent() == group) {
            TextView name = group.findViewById(R.id.tv_name);
            return name != null && anchor.contentEquals(name.getText()) ? group.findViewById(R.id.iv_call) : null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = callButtonOf(group.getChildAt(i), anchor);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Puts RxJava's timers and intervals on a clock that only {@link #advance} moves (until RxJavaPlugins.reset()). */
    private static TestScheduler manualClock() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        return clock;
    }

    public static void advance(TestScheduler clock, long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    /**
     * The anchor's device in the same process: an RTM client logged in under her uid and an RTC
     * engine. It records the call events it hears.
     */
    public static final class AnchorDevice implements RtmCallEventListener {
        public final long uid;
        public final List<String> events = new ArrayList<>();
        public RemoteInvitation received;
        private final RtmClient rtm = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "", null);
        private final RtcEngine rtc = RtcEngine.create(RuntimeEnvironment.getApplication(), "", new IRtcEngineEventHandler() {
        });

        private final PeriCallApi api;
        private PeriCallChannel placed;

        public AnchorDevice(long uid) {
            this.uid = uid;
            String token = backend().signInAnchor(uid);
            api = new Retrofit.Builder().baseUrl(backend().baseUrl())
                    .client(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("token", token).build())).build())
                    .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(PeriCallApi.class);
            rtm.getRtmCallManager().setEventListener(this);
            rtm.login("", String.valueOf(uid), null);
        }

        /** Accepts the invitation she received as her app does (the acceptance, then /call/accept) and joins its channel. */
        public void accept() {
            rtm.getRtmCallManager().acceptRemoteInvitation(received, null);
            api.acceptCall(AppUtils.decodeUserId(received.getChannelId())).blockingFirst();
            rtc.joinChannel("", received.getChannelId(), "", (int) uid);
            idle();
        }

        /** Rejects the invitation she received as her app does: /call/reject, then the refusal. */
        public void refuse() {
            api.rejectCall(AppUtils.decodeUserId(received.getChannelId())).blockingFirst();
            rtm.getRtmCallManager().refuseRemoteInvitation(received, null);
            idle();
        }

        /** Calls the user from her device: /call/create, then the invitation the app reads. */
        public PeriCallChannel call(long userUid, String nickName) {
            PeriCallParams params = new PeriCallParams();
            params.setCalleeId(userUid);
            params.setCallerRole(PeriUserRoleEnum.ANCHOR.getValue());
            params.setCallType(PeriCallTypeEnum.VIDEO_NORMAL.getValue());
            PeriCallChannel channel = placed = api.createCall(params).blockingFirst().getData();
            PeriCallInvitation content = new PeriCallInvitation();
            content.setCalleeToken(channel.getCalleeToken());
            content.setNickName(nickName);
            content.setAvatar("");
            content.setAge(24);
            content.setGender(2);
            LocalInvitation invitation = rtm.getRtmCallManager().createLocalInvitation(String.valueOf(userUid));
            invitation.setContent(new Gson().toJson(content));
            invitation.setChannelId("gl" + channel.getChannelId());
            rtm.getRtmCallManager().sendLocalInvitation(invitation, null);
            idle();
            return channel;
        }

        /** Joins the channel of the call she placed, as her app does once the user accepted. */
        public void join() {
            rtc.joinChannel(placed.getCallerToken(), "gl" + placed.getChannelId(), "", (int) uid);
            idle();
        }

        public void leave() {
            rtc.leaveChannel();
            rtm.logout(null);
            idle();
        }

        @Override
        public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation) {
        }

        @Override
        public void onLocalInvitationAccepted(LocalInvitation localInvitation, String response) {
            events.add("accepted");
        }

        @Override
        public void onLocalInvitationRefused(LocalInvitation localInvitation, String response) {
            events.add("refused");
        }

        @Override
        public void onLocalInvitationCanceled(LocalInvitation localInvitation) {
        }

        @Override
        public void onLocalInvitationFailure(LocalInvitation localInvitation, int errorCode) {
        }

        @Override
        public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) {
            received = remoteInvitation;
            events.add("invited");
        }

        @Override
        public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) {
        }

        @Override
        public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation) {
        }

        @Override
        public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
            events.add("canceled");
        }

        @Override
        public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int errorCode) {
        }
    }
}
