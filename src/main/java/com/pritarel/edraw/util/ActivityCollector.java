/*
 * Keeps a static set of activities so they can all be finished together. Activities are added and
 * removed by explicit calls, and isTopActivity asks ActivityManager for the most recent task.
 */
package com.pritarel.edraw.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.HashSet;
import java.util.List;

public class ActivityCollector {
    /**
     * Being a set, it keeps a single entry for an activity that is added twice.
     */
    private static final HashSet<Activity> activities = new HashSet<>();

    public static void addActivity(Activity activity) {
        try {
            activities.add(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void finishAll() {
        try {
            for (Activity activity : activities) {
                if (null != activity) {
                    // finish does not remove the entry; the set shrinks only through
                    // removeActivity.
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static int getActivityCount() {
        int size = 0;
        if (activities != null) {
            size = activities.size();
        }
        return size;
    }

    public static boolean isTopActivity(Class cls, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        // Compares the class name of the most recent task's top activity with the fully qualified
        // name of cls.
        String cmpNameTemp = runningTaskInfos.get(0).topActivity.getClassName();
        return cmpNameTemp.equals(cls.getName());
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
