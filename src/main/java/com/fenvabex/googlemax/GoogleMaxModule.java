/*
 * Connects the game's native layer to AppLovin MAX ads, Google Play billing, GDPR consent, remote
 * config values and device identifiers, all driven by integer message ids. onActivityCreate must
 * run first: it stores the activity that every later call uses, then sets up billing, starts MAX
 * initialization and fetches the advertising id on a background thread. When the SDK reports it is
 * ready, interstitial and rewarded ads are created through startCachingAds, either at once or
 * after a consent wait. Remote config values are then copied into shared preferences. Banner and
 * MREC objects exist only after their start messages arrive. onReceiveCppMessage performs
 * commands, onReceiveCppMessageAndReturn answers queries from shared state such as
 * GDPRConsentStatus, advertisingId and maxSdkInitialized.
 */
package com.fenvabex.googlemax;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.fenvabex.modules.IModule;
import com.fenvabex.modules.ModuleProvider;
import com.fenvabex.rate.AppRate;
import com.fenvabex.utils.AppLovinCrossPromo;
import com.fenvabex.utils.BillingManager;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.LogUtils;
import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.longevitysoft.android.xml.plist.domain.PListObject;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

import org.OpenUDID.OpenUDID_manager;

import wj.utils.WJUtils;

public class GoogleMaxModule implements IModule, BillingManager.IabJniCallbackInterface {

    /**
     * Message ids that create the MREC (feed list) and banner wrappers; until these arrive, the
     * matching show, hide and state calls do nothing or report false.
     */
    public static final int _ACTION_VOID_START_FEEDLIST = 7004;
    public static final int _ACTION_VOID_START_BANNER = 7010;

    public static final int _ACTION_VOID_CALLBACK_SHOW_GDPR_DIALOG = 131;         // callback to showing GDPR dialog.
    public static final int _ACTION_VOID_SET_GDPR_CONSENT = 132;                   // Set user's consent in GDPR.
    public static final int _ACTION_RETSTR_GDPR_CONSENT = 138;                     // Get user's consent in GDPR.
    public static final int _ACTION_VOID_UI_IMPACT_FEEDBACK = 133;               // show a little vibration (UI Impact Feedback) when a button is pressed.

    public static final int _ACTION_VOID_SET_MAX_USERID = 7031;                 // set Max mediation user id
    public static final int _ACTION_RETSTR_MAX_SDK_INITED = 7050;         // Whether AppLovin Mediation SDK is ready

    /**
     * Preference flag for remote config: initGoogleMaxSdk writes 0 before initialization, and
     * readRemoteConfig writes 1 once it finishes or gives up, so readers can tell whether the
     * rmtcfg_ values are current.
     */
    private static final String RemoteConfigInitKey = "rmtcfg_inited";

    private Activity mActivity;
    private Application application;

    /**
     * Static, so getIabHelper can reach it without an instance; a fresh manager replaces it on
     * each onActivityCreate.
     */
    private static BillingManager billingManager;
    public static BillingManager getIabHelper() {
        return billingManager;
    }

    private LBMaxBanner lbMaxBanner;
    private LBMaxMREC lbMaxMREC;
    private LBMaxInterstitial lbMaxInterstitial;
    private LBMaxRewardedVideo lbMaxRewardedVideo;

    /**
     * Two-character code returned for message 138: "00" before the SDK callback, "10" when consent
     * applies and has not been given, "11" otherwise; setting consent through message 132 does not
     * change it.
     */
    private static String GDPRConsentStatus = "00";

    /**
     * Time of the last accepted rate-dialog request, in milliseconds; 0 lets the first request
     * through.
     */
    private long rateExceptionActionTime = 0;

    /**
     * Set inside the SDK initialization callback and reported through message 7050.
     */
    private boolean maxSdkInitialized = false;
    /**
     * Guards startCachingAds so the interstitial and rewarded wrappers are created once, whichever
     * of the consent message or the 45-second timer comes first.
     */
    private boolean adsStarted = false;
    /**
     * Bound to the main looper; holds the GDPR timers and is cleared in onActivityDestroy.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Written by the thread started in fetchAdvertisignId; stays null if the lookup fails, and
     * message 105 then returns an empty string.
     */
    private static String advertisingId;

    public GoogleMaxModule() {
        // Only the application is available here; the activity is taken later in onActivityCreate.
        application = ModuleProvider.get().getApplication();
    }

    @Override
    public void onApplicationCreate() {
    }

    @Override
    public void onActivityCreate() {
        mActivity = ModuleProvider.get().getActivity();
        // A separate SDK instance with the cross-promo key is stored for AppLovinCrossPromo, apart
        // from the default instance used for MAX.
        AppLovinCrossPromo.sdk = AppLovinSdk.getInstance(AppLovinCrossPromo.SDK_KEY,
                new AppLovinSdkSettings(mActivity.getApplicationContext()), mActivity);

        if(LBMaxUtil.isApkInDebug(application.getApplicationContext())) {

            // Show the mediation debugger in debug builds.
            new Handler().postDelayed(new Runnable() {
                @Override

                public void run() {

                    AppLovinSdk.getInstance(mActivity).showMediationDebugger();

                }

            }, 5000);
        }

        AppRate.start(mActivity);

        // Billing is set up before MAX initialization, and the advertising id lookup runs on its
        // own thread without blocking this method.
        initGoogleMaxIab();
        initGoogleMaxSdk();
        fetchAdvertisignId();
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityDestroy() {
        // Each ad wrapper may still be null here: banner and MREC exist only after their start
        // messages, and interstitial and rewarded only after caching started.
        if (billingManager != null)
            billingManager.destroy();

        if(lbMaxBanner != null)
            lbMaxBanner.destroyBanner();

        if(lbMaxMREC != null)
            lbMaxMREC.destroyFeedListAd();

        if(lbMaxRewardedVideo != null)
            lbMaxRewardedVideo.destroyRewardedAd();

        if(lbMaxInterstitial != null)
            lbMaxInterstitial.destroyInterstitial();

        // The GDPR dialog and fallback caching timers are dropped with the activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.D("onActivityResult("+requestCode+","+ resultCode + "," + data);
    }

    /**
     * The ad helpers below report false or do nothing while the matching wrapper has not been
     * created.
     */
    protected boolean isInterstitialReady() {
        if(lbMaxInterstitial != null)
            return lbMaxInterstitial.isInterstitialReady();

        return false;
    }

    protected void showMonetizeInterstitial(int trigger) {
        if(lbMaxInterstitial != null)
            lbMaxInterstitial.showInterstitial();
    }

    protected boolean isRewardedAdReady() {
        if(lbMaxRewardedVideo != null)
            return lbMaxRewardedVideo.isRewardedAdReady();

        return false;
    }

    protected void showRewardedAd() {
        if(lbMaxRewardedVideo != null)
            lbMaxRewardedVideo.showRewardedAd();
    }

    protected void showFeedListAd(String pos) {
        if(lbMaxMREC != null)
            lbMaxMREC.showFeedListAd(pos);
    }

    protected void hideFeedListAd() {
        if(lbMaxMREC != null)
            lbMaxMREC.hideFeedListAd();
    }

    protected void showBanner(String pos) {
        if(lbMaxBanner != null)
            lbMaxBanner.showBanner(pos);
    }

    protected void hideBanner() {
        if(lbMaxBanner != null)
            lbMaxBanner.hideBanner();
    }

    protected boolean bannerIsShown() {
        if(lbMaxBanner != null)
            return lbMaxBanner.isBannerShown();

        return false;
    }

    private boolean isBannerDisPlayed() {
        if(lbMaxBanner != null)
            return lbMaxBanner.isBannerDisPlayed();

        return false;
    }

    protected String getBannerSize() {
        if(lbMaxBanner != null)
            return lbMaxBanner.getBannerSize();

        // Fallback when no banner exists yet: width 100 and a 50 dp height converted to pixels, in
        // the same "{w,h}" form the banner returns.
        return "{100,"+ConvertUtils.dip2px(50.0F)+"}";
    }

    private void initGoogleMaxIab() {
        // A new manager per activity creation; in debug builds it also enables consuming
        // entitlements for testing, and its results come back through callIabCSharpFunc.
        billingManager = new BillingManager(mActivity);
        if(LBMaxUtil.isApkInDebug(mActivity.getApplicationContext()))
            enableConsumeEntitlementInTesting();

        billingManager.setValidationType(BillingManager.ValidationType.SDKValidation);
        billingManager.setIabJniCallback(this);
    }

    public void enableConsumeEntitlementInTesting() {
        if (billingManager != null)
            billingManager.enableConsumeEntitlementInTesting();
    }

    // initialize ALsdk
    private void initGoogleMaxSdk() {
        LBMaxUtil.maxLogDebug("AppLovin Max Utils Start.");
        // Cleared before initialization so a 1 left from an earlier run is not read as fresh
        // remote values.
        setRemoteConfigInt(RemoteConfigInitKey, 0);

        // Set before initializeSdk so the default instance starts with MAX as its mediation
        // provider.
        AppLovinSdk.getInstance( mActivity ).setMediationProvider( "max" );

        AppLovinSdk.initializeSdk( mActivity, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // Runs once the SDK is ready; ad creation and the remote config read both wait for
                // this point.
                maxSdkInitialized = true;

                // AppLovin SDK is initialized, start loading ads
                if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES && !AppLovinPrivacySettings.hasUserConsent(mActivity))
                {
                    // Present terms flow to the user.
                    LogUtils.D("GDPR - Waiting for User Consent from EU User.");
                    // after 10s the cpp code is told to show the GDPR dialog; ads start caching after 45s in any case.
                    mHandler.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            WJUtils.sendMessageToCpp(_ACTION_VOID_CALLBACK_SHOW_GDPR_DIALOG, 0, "");
                        }
                    }, 10000);

                    // Consent applies but has not been given: the 45-second timer starts caching
                    // anyway, and an earlier consent message makes that timer a no-op through the
                    // adsStarted guard.
                    GDPRConsentStatus = "10";
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startCachingAds();
                        }
                    }, 45000);
                }
                else
                {
                    LogUtils.D("GDPR - Non-EU User or Consent Already Set by EU User. Cache Ads On App Start.");
                    startCachingAds();
                    GDPRConsentStatus = "11";
                }

                // Read remote config values
                readRemoteConfig();
            }
        } );
    }

    // start max banner
    private void startMaxBanner() {
        lbMaxBanner = new LBMaxBanner(mActivity, LBMaxAdsId.MAX_BANNER_ID);
    }

    // start max mrec
    private void startMaxMREC() {
        lbMaxMREC = new LBMaxMREC(mActivity, LBMaxAdsId.MAX_MREC_ID);
    }

    /**
     * Idempotent: later calls return at once, so the consent message and the delayed timer cannot
     * create duplicate ads.
     */
    private void startCachingAds() {
        if (adsStarted)
            return;

        adsStarted = true;
        lbMaxInterstitial = new LBMaxInterstitial(mActivity, LBMaxAdsId.MAX_INTERSTITIAL_ID);
        lbMaxRewardedVideo = new LBMaxRewardedVideo(mActivity, LBMaxAdsId.MAX_VIDEO_ID);
    }

    private void setRemoteConfigInt(String key, int value) {
        // Uses the Unity PlayerPrefs preference file for this package, so the game side can read
        // the values; commit writes synchronously before returning.
        SharedPreferences preferences = mActivity.getSharedPreferences(mActivity.getPackageName() + ".v2.playerprefs", mActivity.MODE_PRIVATE);

        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    private void setRemoteConfig(String key, String value) {
        SharedPreferences preferences = mActivity.getSharedPreferences(mActivity.getPackageName() + ".v2.playerprefs", mActivity.MODE_PRIVATE);

        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Parses the asset store/remoteconfig.plist, whose root is an array of dicts with a ConfigId
     * string each. It then fetches each id from the AppLovin variable service and stores non-empty
     * values as "rmtcfg_" plus the id. For example, ConfigId "level_cap" with remote value "20" is
     * stored as rmtcfg_level_cap = "20", while an empty remote value leaves any earlier stored
     * value untouched.
     */
    private void readRemoteConfig() {
        // Read Plist file and Fill up local data structure for mapping Config Id (as per requirement)
        PListXMLParser parser = null;
        PListXMLHandler handler = null;
        InputStream is = null;
        // A set, so a ConfigId listed twice in the plist is fetched only once.
        HashSet<String> cfgIdSet = new HashSet<>();
        try {
            is = mActivity.getAssets().open( "store/remoteconfig.plist" );
            parser = new PListXMLParser();
            handler = new PListXMLHandler();
            parser.setHandler( handler );
            parser.parse(is);

            PList pList = ((PListXMLHandler)parser.getHandler()).getPlist();
            Array rootElement = (Array) pList.getRootElement();
            for(PListObject obj : rootElement){
                Dict dict = (Dict) obj;
                String configId = ((String) dict.getConfiguration("ConfigId").getValue());
                Log.d("ALRemoteConfig", "Read Local Config ID : " + configId);
                cfgIdSet.add(configId);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("ALRemoteConfig", "Read Local Config Error - IOException.");
            setRemoteConfigInt(RemoteConfigInitKey, 1);
            return;
        }
        catch (IllegalStateException e){
            e.printStackTrace();
            Log.d("ALRemoteConfig", "Read Local Config Error - IllegalStateException.");
            setRemoteConfigInt(RemoteConfigInitKey, 1);
            return;
        }
        finally {
            // Closes the asset stream on every path, including the early returns from the catch
            // blocks.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Retrieve Configuration and store mapping Config Key (as per requirement) and Value (fetched from remote server)
        cfgIdSet.add("confversion");
        for (String cfgidKey : cfgIdSet) {
            String value = AppLovinSdk.getInstance( mActivity ).getVariableService().getString(cfgidKey);
            if(value == null || value.length() == 0) {
                Log.d("ALRemoteConfig", "Read Failed for Config Id - " + cfgidKey);
            }
            else {
                setRemoteConfig("rmtcfg_" + cfgidKey,value);
                Log.d("ALRemoteConfig", "Read Success for Config Id - " + cfgidKey + ", Value  - " + value);
            }
        }

        setRemoteConfigInt(RemoteConfigInitKey, 1);
    }

    public void fetchAdvertisignId() {
        // Runs on a separate thread because getAdvertisingIdInfo may not be called on the main
        // thread; its failures are swallowed and leave advertisingId unset.
        Thread thread = new Thread() {
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mActivity.getApplicationContext());
                } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException exception) {
                }

                if (adInfo != null) {
                    advertisingId = adInfo.getId();
                }
            }
        };

        thread.start();
    }

    @Override
    public void onReceiveCppMessage(int msgId, String msg) {
        // Ids not listed here are ignored.
        switch (msgId) {
            case _ACTION_VOID_START_BANNER:
                startMaxBanner();
                break;
            case _ACTION_VOID_START_FEEDLIST:
                startMaxMREC();
                break;
            case 31:
                // The message text is mapped to a trigger code before the interstitial is shown.
                showMonetizeInterstitial(getTriggerCompatible(msg));
                break;
            case 12:
                showBanner(msg);
                break;
            // Removes the banner, as distinct from message 13, which only hides it.
            case 35:
                if(lbMaxBanner != null)
                    lbMaxBanner.removeBanner();
                break;
            case 13:
                hideBanner();
                break;
            case 51:
                showRewardedAd();
                break;
            case 139:
                showFeedListAd(msg);
                break;
            case 140:
                hideFeedListAd();
                break;
            case 11:
                requestIap(msg);
                break;
            case _ACTION_VOID_SET_GDPR_CONSENT:
            {
                // Any text other than "1" is recorded as refusal.
                if(msg.equals("1"))
                {
                    LogUtils.D("GDPR - User Grant Ads Consent : YES.");
                    AppLovinPrivacySettings.setHasUserConsent( true, mActivity );
                }
                else
                {
                    LogUtils.D("GDPR - User Grant Ads Consent : NO.");
                    AppLovinPrivacySettings.setHasUserConsent( false, mActivity );
                }
                // startCachingAds returns at once if ads already started, so this check cannot
                // create duplicates even when only the banner is missing.
                if (lbMaxBanner == null || lbMaxInterstitial == null)
                {
                    LogUtils.D("GDPR - Start Caching Ads After User Consent Setting.");
                    startCachingAds();
                }
            }
            break;
            case _ACTION_VOID_SET_MAX_USERID:
            {
                setMaxUserID(msg);
                break;
            }
            case 124:
                // Throttles the rate dialog to one per 2000 ms: after one accepted at 10000 ms, a
                // request at 11500 is dropped and one at 12500 is shown.
                if((System.currentTimeMillis() - rateExceptionActionTime) > 2000) {
                    rateExceptionActionTime = System.currentTimeMillis();
                    AppRate.showRateDialogImmediately(mActivity);
                }
                break;
            case 128:
                if (billingManager != null)
                    billingManager.checkSubscriptionStatus();
                break;
        }
    }

    public void requestIap(String productId) {
        // Purchases are ignored until initGoogleMaxIab has run.
        if (billingManager == null)
            return;

        billingManager.initiatePurchaseFlow(productId);
    }

    private int getTriggerCompatible(String ch) {
        // Maps "1" to 0, "2" to 2 and "3" to 5; empty, null or any other text gives -1.
        if(TextUtils.isEmpty(ch))
            return -1;

        switch (ch)
        {
            case "1":
                return 0;
            case "2":
                return 2;
            case "3":
                return 5;
            default:
                return -1;
        }
    }

    @Override
    public String onReceiveCppMessageAndReturn(int msgId, String msg) {
        // Stays null for message ids this method does not handle.
        String ret = null;
        switch (msgId) {
            case 36:                  // get ad banner show state
                ret = bannerIsShown()?"Y":"N";
                break;
            case 57:
                ret = isBannerDisPlayed()?"Y":"N";
                break;
            case 102:                       // get banner size
                ret = getBannerSize();
                break;
            case 118:              // ad for show
                ret = isInterstitialReady() ? "1" : "0";
                break;
            case 52:              // ad for show
                ret = isRewardedAdReady() ? "1" : "0";
                break;
            case 79:      // subscribe
                // Subscription state is always reported as "0" here.
                ret = "0";
                break;
            case _ACTION_RETSTR_GDPR_CONSENT:
                ret = GDPRConsentStatus;
                break;
            // Google Advertisement Id
            case 105:
                ret = advertisingId != null ? advertisingId : "";
                break;
            case 112:
                ret = OpenUDID_manager.getOpenUDID();
                // An empty string is returned instead of null when no OpenUDID is available.
                if(ret == null)
                    ret = "";
                break;
            case _ACTION_RETSTR_MAX_SDK_INITED:
                ret = maxSdkInitialized ? "1" : "0";
                break;
        }

        return ret;
    }

    public void setMaxUserID(String userID) {
        // mandatory parameter
        if (userID != null && !userID.isEmpty())
            AppLovinSdk.getInstance(mActivity).setUserIdentifier(userID);

    }

    @Override
    public void callIabCSharpFunc(String ret) {
        // Forwards each billing result string to the Unity object __IAP_MANAGER__ through its
        // Iap_Native_Callback method.
        UnityPlayer.UnitySendMessage("__IAP_MANAGER__", "Iap_Native_Callback", ret);
    }
}
