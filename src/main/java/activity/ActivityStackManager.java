/*
 * Tracks the app's activities through the platform lifecycle callbacks once this instance is
 * registered with the Application. Creation appends an activity to a list and destruction removes
 * it, while start and stop move a counter up and down. Callers reach the newest created entry and
 * the counter through the one shared instance.
 */
package activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's living activities in start order.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    /**
     * Kept in creation order, and an activity stays here from onActivityCreated until
     * onActivityDestroyed.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Starts minus stops; for example, two starts and one stop leave 1.
     */
    private int startedCount;

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /**
     * The most recently created activity still alive, or null.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * How many activities are started (visible): 0 while the app is in the background.
     */
    public int getActivityCount() {
        return startedCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // remove(Object) drops the first equal entry and does nothing if the activity is absent.
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
