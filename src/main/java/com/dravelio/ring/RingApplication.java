package com.dravelio.ring;

import android.app.Application;
import android.content.Context;

import activity.ActivityStackManager;
import messagepush.MessagePushConfig;
import helper.ScreenActionHelper;

/**
 * The application: holds its context and the app-wide channels.
 */
public class RingApplication extends Application {
    private static Context context;
    /** Made anew with each application, so no event outlives it (a test starts a new one). */
    public static SharedViewModel sharedViewModel = new SharedViewModel();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        sharedViewModel = new SharedViewModel();
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        MessagePushConfig.updatePhoneStateReceiver(this);
        ScreenActionHelper.register(this);
    }

    public static Context getContext() {
        return context;
    }
}
