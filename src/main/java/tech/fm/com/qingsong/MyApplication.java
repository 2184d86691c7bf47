package tech.fm.com.qingsong;

import android.app.Activity;
import android.app.Application;

import org.xutils.DbManager;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Initialises xUtils, holds the chat database config and the stack of open activities.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private final List<Activity> activities = new ArrayList<>();
    private DbManager.DaoConfig daoConfig;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns null only before onCreate.
        instance = this;
        // xUtils must be initialised before any injection, HTTP or database use.
        x.Ext.init(this);
        // chat.db at version 1.
        daoConfig = new DbManager.DaoConfig().setDbName("chat.db").setDbVersion(1);
    }

    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public void addActivity(Activity activity) {
        // Kept in the order added, so getactivity returns the newest.
        activities.add(activity);
    }

    public void deleteActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The activity added last, or null when none is open. */
    public Activity getactivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every open activity (logout). */
    public void exit() {
        // The list is cleared afterwards, so it is empty even if a finished activity never calls
        // deleteActivity.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
