/*
 * Keeps a process-wide reference to the running Application and prepares the app when it starts:
 * it creates the storage directories, initializes MMKV and sets the log debug flag. Lifecycle
 * callbacks registered in onCreate keep activityList filled with every activity that is created
 * and not yet destroyed. exitApp relies on that list to finish those activities before it kills
 * the process. newInstance and getRecyclerViewDivider only work after onCreate has assigned the
 * static instance.
 */
package com.melleno.ai.wapcomment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BaseCommentApplication extends Application {


    /**
     * Null until onCreate runs, so newInstance returns null and getRecyclerViewDivider throws
     * NullPointerException if either is used before then.
     */
    private static BaseCommentApplication instance = null;
    /**
     * Created in registerActivityLife; holds each activity from onActivityCreated until
     * onActivityDestroyed.
     */
    public List<Activity> activityList;

    /**
     * 获取BaseCommentApplication实例
     *
     * @return BaseCommentApplication实例类
     */
    public static BaseCommentApplication newInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so anything later in onCreate can already reach the application through
        // newInstance.
        instance = this;
        initDir();
        registerActivityLife();

        MMKV.initialize(this);


        LogUtils.DEBUG = SPConstants.INSTANCE.isDebug();

    }

    /**
     * 初始化目录
     */
    private void initDir() {
        // mkdirs creates missing parent directories and returns false, without throwing, when the
        // directory already exists, so running this on every launch does no harm.
        new File(SPConstants.INSTANCE.getCameraPath()).mkdirs();
        new File(SPConstants.INSTANCE.getCachePath()).mkdirs();
        new File(SPConstants.INSTANCE.getDownloadPath()).mkdirs();
        new File(SPConstants.INSTANCE.getLogPath()).mkdirs();
        new File(SPConstants.INSTANCE.getCameraPath()).mkdirs();
        new File(SPConstants.INSTANCE.getVideoPath()).mkdirs();
        new File(SPConstants.INSTANCE.getAudioPath()).mkdirs();
        new File(SPConstants.INSTANCE.getCompressImagePath()).mkdirs();
    }

    public static RecyclerView.ItemDecoration getRecyclerViewDivider(int drawable) {
        // Built on the application context, so the drawable id is resolved against the app's
        // resources.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(instance, RecyclerView.VERTICAL);
        dividerItemDecoration.setDrawable(instance.getResources().getDrawable(drawable));
        return dividerItemDecoration;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private void registerActivityLife() {
        // The synchronized wrapper locks each add and remove call; iterating over it does not take
        // that lock by itself.
        activityList = Collections.synchronizedList(new ArrayList<>());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                activityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Because destroyed activities are dropped here, exitApp only finishes activities
                // that are still alive.
                activityList.remove(activity);
            }
        });
    }

    /**
     * Finishes every tracked activity, empties the list, then ends the app's process.
     */
    public void exitApp() {
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            activity.finish();
            // Removing through the iterator avoids the ConcurrentModificationException that
            // list.remove would raise mid-loop; the later onActivityDestroyed remove finds nothing
            // and leaves the list unchanged.
            iterator.remove();
        }
        activityList.clear();
        // Ends this process immediately, so nothing scheduled after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
