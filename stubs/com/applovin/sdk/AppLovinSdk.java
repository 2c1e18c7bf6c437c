// Stand-in for the AppLovin SDK's entry point: one instance per application, started on the main thread.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Ignores the SDK key and settings, and only logs the mediation provider, the user id and the
 * debugger call, unlike the AppLovin SDK, which uses the key and opens its mediation debugger
 * screen.
 */
public class AppLovinSdk {

    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    private final Context context;
    private final AppLovinAdService adService;
    private final AppLovinVariableService variableService = new AppLovinVariableService();

    private AppLovinSdk(Context context) {
        this.context = context;
        adService = new AppLovinAdService(context);
    }

    public static AppLovinSdk getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AppLovinSdk(app);
        }
        return instance;
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return getInstance(context);
    }

    /** Reports the start on the main thread, with the consent state of the device's country. */
    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public void setMediationProvider(String provider) {
        Log.d(TAG, "setMediationProvider " + provider);
    }

    public void setUserIdentifier(String userIdentifier) {
        Log.d(TAG, "setUserIdentifier " + userIdentifier);
    }

    public void showMediationDebugger() {
        Log.d(TAG, "showMediationDebugger");
    }

    public AppLovinVariableService getVariableService() {
        return variableService;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
