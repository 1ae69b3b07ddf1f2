/*
 * Keeps two process-wide static registries: a set of activities that finishAll closes together,
 * and a list of Releasable callbacks that destroyAll runs. Callers register with addActivity or
 * addCallback and unregister with the matching remove method; nothing here removes entries on its
 * own.
 */
package com.pritarel.edraw.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.pritarel.edraw.util.Releasable;

public class ActivityCollector2 {
    /**
     * Ordered and allows duplicates, so a callback added twice is released twice, and
     * removeCallback drops only the first match.
     */
    private static final List<Releasable> callbacks = new ArrayList<>();

    /**
     * A HashSet, so adding the same activity again has no effect.
     */
    private static HashSet<Activity> activities = new HashSet<>();

    /**
     * 添加activity到集合
     *
     * @param activity 当前activity
     */
    public static void addActivity(Activity activity) {
        try {
            activities.add(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从集合中移除 指定activity
     */
    public static void removeActivity(Activity activity) {
        try {
            activities.remove(activity);
        } catch (Exception e) {
        }
    }


    /**
     * 移除所有页面
     */
    public static void finishAll() {
        try {
            // finish() is called on each entry but the set is left as is; an activity stays until
            // removeActivity is called for it.
            for (Activity activity : activities) {
                if (null != activity) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一个Releasable接口，destroyAll时执行它的release方法
     *
     * @param releasable Releasable
     */
    public static void addCallback(Releasable releasable) {
        callbacks.add(releasable);
    }

    /**
     * 移除一个Releasable接口，destroyAll时不再执行它的release方法
     *
     * @param releasable Releasable
     */
    public static void removeCallback(Releasable releasable) {
        try {
            callbacks.remove(releasable);
        } catch (Exception e) {
        }
    }

    public static void destroyAll() {
        // Iterating a copy lets release() call addCallback or removeCallback without a
        // ConcurrentModificationException from the live list.
        ArrayList<Releasable> callbacksCopy = new ArrayList<Releasable>(callbacks);
        for (Releasable releasable : callbacksCopy) {
            releasable.release();
        }
    }

    /**
     * 判断当前界面是否是指定的activity
     */
    public static boolean isTopActivity(Class cls, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the top activity of the first running task and compares fully qualified class
        // names.
        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
        boolean flag = cn.getClassName().equals(cls.getName());
        return flag;
    }

}
