/*
 * Sets up process-wide services when the app starts and tracks when the app as a whole goes to the
 * background. onCreate stores itself in the static instance, initializes multidex, AppPref, the
 * window dimensions and the Mobile Ads SDK, and registers itself on the process lifecycle. On each
 * process stop it marks BaseActivity as stopped unless AdStateTracker.isShown() is true.
 * generateUniqueId turns the current time into an int id.
 */
package com.quaroria.drawroute.application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.common.module.storage.AppPref;
import com.common.module.utils.CommonUtilsKt;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.quaroria.drawroute.activities.BaseActivity;

import java.util.Date;
import java.util.Random;

import app.dialogs.AdStateTracker;

public final class BaseApplication extends MultiDexApplication implements LifecycleEventObserver {
    public static final Companion Companion = new Companion();
    private static boolean firstLaunch = true;
    public static BaseApplication instance;

    public static final class Companion {
        private Companion() {
        }

        public final BaseApplication getInstance() {
            return BaseApplication.instance;
        }

        public final void setInstance(BaseApplication baseApplication) {
            BaseApplication.instance = baseApplication;
        }

        public final boolean isFirstLaunch() {
            return BaseApplication.firstLaunch;
        }
    }

    public static boolean isInitialized() {
        // True once onCreate has stored the instance; before that, Companion.getInstance() returns
        // null.
        return instance != null;
    }

    // Nothing to do once the Mobile Ads SDK has initialized
    private static final void onAdsInitialized(InitializationStatus status) {
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_STOP:
                // While AdStateTracker.isShown() is true the stop is not recorded, so the
                // app-stopped flag is left as it was.
                if (!AdStateTracker.isShown()) {
                    BaseActivity.Companion.setAppStopped(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Companion.setInstance(this);
        MultiDex.install(this);
        AppPref.Companion.initialize(this);
        CommonUtilsKt.setBaseWindowDimensions(this);
        // The process lifecycle delivers ON_STOP once no activity of the app is started, and that
        // event drives onStateChanged.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        MobileAds.initialize(this, status -> onAdsInitialized(status));
    }

    public final int generateUniqueId() {
        try {
            // This is seconds since the epoch, wrapped by Integer.MAX_VALUE to stay a non-negative
            // int. For example, 1700000000 passes through unchanged.
            return (int) ((new Date().getTime() / 1000) % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback id lies in 10 to 9008, since nextInt(8999) yields 0 to 8998.
            return new Random().nextInt(8999) + 10;
        }
    }
}
