/*
 * A static count rises in each activity's onActivityCreated and falls in its onActivityDestroyed,
 * so isFinish reads zero only when every created activity has also been destroyed.
 */
package ted.android.exchangerate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the activities that are alive, so a notification tap knows whether the app is closed.
 */
public class SuperApplication extends Application {

    /**
     * Static so isFinish needs no Application instance; being private, it changes only through the
     * callbacks registered in onCreate.
     */
    private static int count = 0;

    /**
     * True when no activity of the app is alive.
     */
    public static boolean isFinish() {
        return count == 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered at app start so activities created after this point are counted.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                count++;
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
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                count--;
            }
        });
    }
}
