/*
 * Application subclass that exposes itself through a static instance, opens the app database at
 * start-up and tracks the current activity. The constructor sets instance as early as possible and
 * onCreate sets it again, so getInstance is non-null by the time other components run. onCreate
 * registers lifecycle callbacks that pass each created, started or resumed activity to
 * CurrentActivityHolder, then builds the shared DaoSession. getDaoSession retries initialisation
 * lazily if that first attempt left the session null.
 */
package com.pritarel.edraw.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.pritarel.edraw.commons.base.CurrentActivityHolder;
import com.pritarel.edraw.dao.DaoMaster;
import com.pritarel.edraw.dao.DaoOpenHelper;
import com.pritarel.edraw.dao.DaoSession;

import com.pritarel.edraw.util.Logger;

public class AppContext extends Application {
    public static final String DB_NAME = "edrawdb";
    /**
     * Static, so one session is shared by every caller for the life of the process.
     */
    private static DaoSession daoSession;

    protected static AppContext instance;

    public AppContext(){
        instance = this;
    }

    public static AppContext getInstance(){
        return instance;
    }

    /**
     * Activity 监听
     */
    private void registerActivityCallbacks() {
        // Created, started and resumed each overwrite the holder, so it keeps the most recently
        // shown activity; paused, stopped and destroyed leave it untouched, so a destroyed
        // activity stays referenced until another one arrives.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                CurrentActivityHolder.getInstance().setActivity(activity);

            }

            @Override
            public void onActivityStarted(Activity activity) {
                CurrentActivityHolder.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                CurrentActivityHolder.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files right after the base context is attached, before onCreate
        // touches classes that may live outside the primary dex.
        MultiDex.install(this);
    }

    /**
     * Opens a writable database named DB_NAME and stores a new session; a failure is only logged
     * and leaves daoSession as it was, which is null on first run.
     */
    private void initGreenDao() {
        try {
            DaoOpenHelper helper = new DaoOpenHelper(this, DB_NAME, null);
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            setDaoSession(daoMaster.newSession());
        }catch (Exception e) {
            Logger.error("initGreenDao--->"+e.toString());
        }
    }

    /**
     * Callers can still get null if initialisation keeps failing, so they should check the result.
     */
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            initGreenDao();
        }
        return daoSession;
    }

    /**
     * A null argument triggers a fresh initialisation instead of clearing the field, so this
     * method never resets the stored session to null.
     */
    public void setDaoSession(DaoSession daoSession) {
        if (daoSession == null) {
            initGreenDao();
            return;
        }
        AppContext.daoSession = daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            instance = this;
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

            registerActivityCallbacks();
            initGreenDao();


        } catch (Exception e) {
            // A start-up failure is shown to the user as a long toast with the exception text
            // instead of crashing the process.
            Toast.makeText(this, "error:" + e.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
