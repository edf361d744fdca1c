/*
 * Makes the start-up decision and runs the social login that feeds it. onCreate closes at once
 * when this activity is not the root of its task. Otherwise it shows a closing dialog without
 * network, shows the login panel when no auth token is stored, or fetches common data. A Facebook
 * or Google result becomes login params for loginWithParams, whose stored token leads into
 * fetchUserInfo. That request fills AppDataStore, applies region settings, starts the SDKs whose
 * keys it receives, and after a minimum splash time routes to the main page. Failures end in a
 * dialog that clears the token and closes the activity.
 */
package com.lorsalin.pusa.splash;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.PeriBasicData;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.common.PeriCommonDataBean;
import com.lorsalin.pusa.base.model.enums.common.PeriErrorCodeEnum;
import com.lorsalin.pusa.base.model.enums.user.PeriUserSourceEnum;
import com.lorsalin.pusa.base.model.http.PeriLoginParams;
import com.lorsalin.pusa.base.model.user.PeriAuthToken;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import g.k.a.a.api.PeriCommonApi;
import g.k.a.a.api.PeriUserApi;
import app.storage.Preferences;
import app.lib.base.core.tool.screen.PageTracker;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import app.entry.RouteNavigator;
import app.common2.AppConfig;
import app.common2.AppDataStore;
import app.entry.AppInitializer;
import app.common2.AppUtils;
import app.chat.message.RongMessageClient;
import app.lib.module.splash.IdRes;
import app.lib.module.splash.LayoutRes;
import app.lib.module.splash.StringRes;
import app.lib.module.splash.loading.LoadingHelper;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * The start-up page of the app, which also collects some basic info to initialize several other
 * tools and operations, like AF and facebook login.
 */
@Route(path = "/Splash/ActivityUrl_Splash")
public class PeriSplashActivity extends PeriBaseActivity {

    //Facebook callBackManager
    public CallbackManager callbackManager;
    //Whether the app blocks the user tapping the back and home keys.
    public boolean backKeysBlocked = true;
    /**
     * Set only by initGoogleSignIn from showSplashLogin; revokeGoogleAccess skips sign-out while
     * it is null.
     */
    public GoogleSignInClient googleClient;
    public ConstraintLayout contentLayout;
    public LoadingDialog loadingDialog;
    //The timestamp when the activity is created.
    public final long startTime = System.currentTimeMillis();

    /**
     * Any live Facebook session is logged out first, and then a read-permission login asks only
     * for public_profile. The result comes back through onActivityResult into callbackManager.
     */
    private void onFacebookLoginClick(View view) {
        //Clear the current token first
        clearFacebookToken();
        //Start login
        LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
    }

    private void onGoogleLoginClick(View view) {
        Intent intent = googleClient.getSignInIntent();
        // Request code 1001 must match the check in onActivityResult, which routes that code to
        // the Google handler.
        startActivityForResult(intent, 1001);
    }

    /**
     * Drops the stored auth token before finishing, so the next launch of this activity shows the
     * login panel instead of fetching user data.
     */
    public final void clearSessionAndFinish() {
        Preferences.clearAuthToken();
        finish();
    }

    public final void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled. The catch only
            // prints it, so no login request is made and the login panel stays.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            PeriLoginParams params = new PeriLoginParams();
            params.setToken(account.getIdToken());
            // Unlike the Facebook path, Google login also sends the account id as openId alongside
            // the ID token.
            params.setOpenId(account.getId());
            params.setSource(PeriUserSourceEnum.GOOGLE.getValue());
            params.setLang(AppUtils.getLanguageCode());
            params.setOsInfo(AppUtils.getDeviceInfo());
            loginWithParams(params);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    public final void initAdjust(String adjustToken) {
        // Each SDK initializer returns early on a null or empty key, so a missing value in basic
        // data just leaves that SDK off.
        if (TextUtils.isEmpty(adjustToken)) {
            return;
        }
        // Always uses the production environment, with SDK logging suppressed.
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, adjustToken, environment);
        config.setLogLevel(LogLevel.SUPRESS);
        Adjust.onCreate(config);
    }

    public final void initAppsFlyer(String afToken) {
        if (TextUtils.isEmpty(afToken)) {
            return;
        }
        AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {

            }

            @Override
            public void onConversionDataFail(String s) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String s) {

            }
        };
        // Initializes and starts tracking with the application context rather than the activity.
        AppsFlyerLib.getInstance().init(afToken, listener, PeriApp.appContext);
        AppsFlyerLib.getInstance().startTracking(PeriApp.appContext);
    }

    public final void initFacebookLogin() {
        // Must run before any Facebook result arrives, because onActivityResult hands results with
        // other request codes to this manager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String accessToken = loginResult.getAccessToken().getToken(); // This is what we need
                PeriLoginParams params = new PeriLoginParams();
                //* Token
                params.setToken(accessToken);
                //* Source
                params.setSource(PeriUserSourceEnum.FACEBOOK.getValue());
                // Language
                params.setLang(AppUtils.getLanguageCode());
                // OS info
                params.setOsInfo(AppUtils.getDeviceInfo());
                //Make a login API request.
                loginWithParams(params);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {

            }
        });
    }

    /**
     * Initialize the google login resources.
     */
    public final void initGoogleSignIn() {
        // Configure sign-in to request the user's ID, email address, and basic profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(StringRes.google_client_id)).requestEmail().build();
        // Build a GoogleSignInClient with the options specified by gso.
        googleClient = GoogleSignIn.getClient(this, gso);
    }


    /**
     * Initializes the RongCloud client with the given app key.
     */
    public final void initRongCloud(String rcToken) {
        if (TextUtils.isEmpty(rcToken)) {
            return;
        }
        RongMessageClient.init(PeriApp.appContext, rcToken);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data returns here for both providers, so neither the Google handler nor
        // the Facebook manager sees it.
        if (data == null) {
            return;
        }
        if (requestCode == 1001) {
            // The Task returned from this call is always completed, no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else {
            // Results with other request codes go to the Facebook manager first and then to the
            // base activity.
            callbackManager.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_splash);

        // When this activity is not the root of its task, it closes right after setting the layout
        // and does none of the start-up work.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // Exactly one start-up path runs. No network shows a dialog whose listener finishes the
        // activity, no token shows the login panel, and a stored token fetches data.
        if (!AppUtils.isNetworkConnected(this)) {// Popup the error message if there is no network.
            CommonDialog.showWithListener(this, StringRes.no_network, this::finish);
        } else if (Preferences.getAuthToken() == null) {
            showSplashLogin();
        } else {// There is token, request the user interface.
            fetchUserInfo();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // contentLayout is set only by showSplashLogin, so the providers are signed out only when
        // the login panel was shown.
        if (contentLayout != null) {
            revokeGoogleAccess();
            clearFacebookToken();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**In this Activity, The user CAN NOT press the Back nor Home to exit the activity. */
        if (backKeysBlocked && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
            // While backKeysBlocked is true, Back and Home are consumed here. showSplashLogin sets it
            // to false, after which both keys reach the default handling.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackResume(this);
    }

    public final void fetchUserInfo() {
        String language = AppUtils.getLanguageCode();

        subscribeTask(PeriRetrofitUtil.getInstance()
            .create(PeriCommonApi.class)
            .getCommonData(language), new DisposableObserver<PeriBaseBean<PeriCommonDataBean>>() {

            // canProceed turns false on an error code or a network error, and tokenInvalid marks
            // an invalid session. onComplete reads tokenInvalid first, so it wins over canProceed.
            public boolean canProceed = true;
            public boolean tokenInvalid = false;

            @Override
            public void onNext(PeriBaseBean<PeriCommonDataBean> bean) {
                // On success the region settings are applied first. Then each part of the common
                // data is stored in AppDataStore, AppInitializer runs, and the three SDKs start
                // from keys in basic data.
                if (bean.codeOk()) {
                    PeriCommonDataBean commonDataBean = bean.getData();
                    PeriUserInfo userInfo = commonDataBean.getUserInfo();
                    applyRegionConfig(commonDataBean.getCountryInfo().getRegion(),
                        commonDataBean.getBasicData());

                    //Pass the data from http response to the AppDataStore
                    AppDataStore.getInstance().setProductInfo(commonDataBean.getProductInfo());
                    AppDataStore.getInstance().setUserInfo(userInfo);
                    AppDataStore.getInstance().setBasicData(commonDataBean.getBasicData());
                    AppDataStore.getInstance().setCountryInfo(commonDataBean.getCountryInfo());
                    AppDataStore.getInstance().setGiftList(commonDataBean.getGifts());
                    AppDataStore.getInstance().setBanners(commonDataBean.getBanners());
                    AppInitializer.initialize();
                    //Initialize the AppsFlyer tool
                    initAppsFlyer(commonDataBean.getBasicData().getAfAppId());
                    //Initialize the RongCloud.
                    initRongCloud(commonDataBean.getBasicData().getRongAppKey());
                    //Initialize the Adjust tool
                    initAdjust(commonDataBean.getBasicData().getAdjustAppId());
                } else if (bean.getCode() == PeriErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    // An invalid token is not treated as a failure here: onComplete shows the
                    // login panel instead of the failure dialog.
                    tokenInvalid = true;
                } else {// There is an error.
                    canProceed = false;
                    // A server error shows its message as a toast, and onComplete then also shows
                    // the request-failed dialog.
                    AppUtils.showShortToast(bean.getMsg());//Show the error
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network error fails like an error code: no onComplete follows it.
                canProceed = false;
                onComplete();
            }

            @Override
            public void onComplete() {
                // Both loaders are closed on every outcome, before the branch below picks the next
                // screen.
                LoadingHelper.dismiss();
                AppUtils.dismissSafely(loadingDialog);
                if (tokenInvalid) {
                    // Returns to the login panel with the back keys unblocked; the stored token is
                    // left as it was.
                    showSplashLogin();
                    return;
                }
                if (canProceed) {
                    //Access to the main page.
                    final long delay = 2021L - (System.currentTimeMillis() - startTime);
                    // Keeps the splash visible for at least 2021 ms from creation. If the fetch
                    // ended 800 ms after startTime, the timer waits 1221 ms; if 3000 ms had
                    // passed, the negative delay is clamped to 0.
                    Disposable disposable =
                        Observable.timer(Math.max(delay, 0L), TimeUnit.MILLISECONDS)
                               .observeOn(AndroidSchedulers.mainThread())
                               .subscribe(aLong -> {
                                   ARouter.getInstance()
                                          .build("/Main/ActivityUrl_Main")
                                          .navigation();
                                   // The splash finishes only after navigation is requested, on
                                   // the main thread.
                                   finish();
                               });
                    disposables.add(disposable);
                } else {
                    // Any error code or network failure ends here, and the dialog's listener
                    // clears the token and closes the activity.
                    CommonDialog.showWithListener(PeriSplashActivity.this, StringRes.request_failed,
                        () -> clearSessionAndFinish());
                }

            }

        });
    }

    public final void clearFacebookToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Only a present, unexpired token triggers logout. The current token is then cleared
        // explicitly, and any exception is printed rather than thrown.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            try {
                LoginManager.getInstance().logOut();
                AccessToken.setCurrentAccessToken(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void revokeGoogleAccess() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // Needs both a previously signed-in Google account and a client built by initGoogleSignIn.
        // Sign-out and revocation are started together, without waiting for sign-out to complete.
        if (account != null && googleClient != null) {
            try {
                googleClient.signOut().addOnCompleteListener(this, task -> {
                });
                googleClient.revokeAccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public final void loginWithParams(PeriLoginParams params) {

        // A new loading dialog is shown for each attempt. It is dismissed in the onComplete of
        // fetchUserInfo, or when the login request fails.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        subscribeTask(
            PeriRetrofitUtil.getInstance().create(PeriUserApi.class).login(params),
            new DisposableObserver<PeriBaseBean<PeriAuthToken>>() {

                @Override
                public void onNext(PeriBaseBean<PeriAuthToken> bean) {
                    // A successful response stores the token when one is present; the data fetch
                    // itself is started from onComplete, not here.
                    if (bean.codeOk()) {// Registration succ.
                        PeriAuthToken authToken = bean.getData();
                        if (authToken != null) {
                            Preferences.saveAuthToken(authToken);
                        }
                    } else {
                        // A region closed to login shows the enum's description text and then
                        // clears the session. Any other code shows the generic failure dialog.
                        if (bean.getCode() ==
                            PeriErrorCodeEnum.LOGIN_AREA_NOT_OPEN.getCode()) {// Not opened to the public, forbid to login.
                            CommonDialog.showTextWithListener(PeriSplashActivity.this,
                                PeriErrorCodeEnum.LOGIN_AREA_NOT_OPEN.getDesc(),
                                () -> clearSessionAndFinish());
                        } else {// This is an error
                            CommonDialog.showWithListener(PeriSplashActivity.this, StringRes.request_failed,
                                () -> clearSessionAndFinish());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    AppUtils.dismissSafely(loadingDialog);
                    CommonDialog.showWithListener(PeriSplashActivity.this, StringRes.request_failed,
                        () -> clearSessionAndFinish());
                }

                @Override
                public void onComplete() {
                    // Continues only when a token is stored, so after an error code or a null
                    // token no fetch follows.
                    if (Preferences.getAuthToken() != null) {
                        fetchUserInfo();
                    }
                }
            });
    }

    /**
     * Applies the region-specific WhatsApp channel settings to the AppConfig.
     */
    public final void applyRegionConfig(String region, PeriBasicData data) {
        // Switches on the region string, so region must be non-null. id, in, tr and ar each get a
        // fixed channel id and the matching WhatsApp value, and any other region gets the general
        // channel and getWhatsAppAll.
        switch (region) {
            case "id":
                AppConfig.whatsAppChannelId = "100006";
                AppConfig.whatsAppUrl = data.getWhatsAppId();
                break;
            case "in":
                AppConfig.whatsAppChannelId = "100005";
                AppConfig.whatsAppUrl = data.getWhatsAppIn();
                break;
            case "tr":
                AppConfig.whatsAppChannelId = "100007";
                AppConfig.whatsAppUrl = data.getWhatsAppTr();
                break;
            case "ar":
                AppConfig.whatsAppChannelId = "100008";
                AppConfig.whatsAppUrl = data.getWhatsAppAr();
                break;
            default:
                AppConfig.whatsAppChannelId = "100002";
                AppConfig.whatsAppUrl = data.getWhatsAppAll();
                break;
        }
    }

    public final void showSplashLogin() {
        backKeysBlocked = false;
        AnimatorSet animatorSet = new AnimatorSet();
        ViewStub contentStub = findViewById(IdRes.content_stub);
        // Making the stub visible inflates it and removes it from the hierarchy. On a later call
        // the lookup returns null, and the panel already inflated is reused.
        if (contentStub != null) {
            contentStub.setVisibility(View.VISIBLE);
        }
        contentLayout = findViewById(IdRes.content_layout);

        final String privacy = getString(StringRes.privacy_policy);
        final String terms = getString(StringRes.terms_of_use);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        //Add the first span section of the privacy text.
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Reads AppConfig.privacyUrl at tap time, not when the span is built.
                RouteNavigator.INSTANCE.openWeb(privacy, AppConfig.privacyUrl);
            }
        };
        builder.append(privacy);
        builder.setSpan(privacySpan, 0, privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //Add some raw text.
        String normalText = getString(StringRes.policy_separator);
        builder.append(normalText);
        //Add the second span section of the privacy text.
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouteNavigator.INSTANCE.openWeb(terms, AppConfig.termsUrl);
            }
        };
        builder.append(terms);

        // The terms span is measured from the end after appending. With lengths 7, 5 and 5 for
        // privacy, separator and terms, privacy covers 0 to 7 and terms covers 12 to 17.
        builder.setSpan(termsSpan, builder.length() - terms.length(), builder.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView privacyText = contentLayout.findViewById(IdRes.policy_text);
        // LinkMovementMethod lets taps reach the ClickableSpans; without it the text would not
        // open the web pages.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(builder);
        // Fades the panel in from transparent to opaque over 1500 ms.
        animatorSet.playTogether(ObjectAnimator.ofFloat(contentLayout, "Alpha", 0.0F, 1.0F));
        animatorSet.setDuration(1500);
        animatorSet.start();

        contentLayout.findViewById(IdRes.facebook_login).setOnClickListener(
            this::onFacebookLoginClick);
        contentLayout.findViewById(IdRes.google_login).setOnClickListener(
            this::onGoogleLoginClick);

        // Both SDK clients are created right after the buttons are wired, before either button can
        // be tapped; callbackManager and googleClient come from these calls.
        initFacebookLogin();
        initGoogleSignIn();
    }
}
