package com.pritarel.edraw.commons.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

import com.pritarel.edraw.util.Logger;

/**
 * Singleton holding a weak reference to the current {@link Activity}.
 */
public class CurrentActivityHolder {


    private static CurrentActivityHolder INSTANCE = new CurrentActivityHolder();
    /**
     * A weak reference, so holding it never keeps a destroyed Activity from being collected. get()
     * may then return null.
     */
    private WeakReference<Activity> activityRef;


    /**
     * Returns the singleton instance.
     */
    public static CurrentActivityHolder getInstance() {
        return INSTANCE;
    }

    private CurrentActivityHolder() {}

    /**
     * Returns the current Activity, or null if none is set.
     */
    public Activity getActivity() {
        Object activty = null;
        if (activityRef != null) {
            activty = this.activityRef.get();
        }
        return (Activity) activty;
    }


    /**
     * Returns the simple class name of the current Activity, or null.
     */
    public String getActivityName() {
        try {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().getClass();
                return activityRef.get().getClass().getSimpleName();
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        return null;
    }



    /**
     * Sets the current Activity.
     */
    public void setActivity(Activity activity) {
        // Replaces the previous reference. Passing null makes getActivity return null.
        this.activityRef = new WeakReference<>(activity);
    }

}
