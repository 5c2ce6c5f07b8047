/*
 * Registers the application object as an observer of the whole process lifecycle and keeps the
 * static MainActivity.appactive flag in step with it. ON_START sets the flag true when the app
 * comes to the foreground, and ON_STOP sets it false when the app moves to the background. The
 * pause and destroy handlers only log.
 */
package gr.valrorio.thelab;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

public class WorxLifecycleApp extends Application implements LifecycleObserver {

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        //App in background
        System.out.println(">>>>>>>>>onAppBackgrounded");
        // The flag is static on MainActivity, so any code there can read it to tell whether the
        // app is in the foreground.
        MainActivity.appactive=false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        // App in foreground
        System.out.println(">>>>>>>>>onAppForegrounded");
        MainActivity.appactive=true;


    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onAppDestroyd() {
        System.out.println(">>>>>>>>>onAppDestroyd");

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAppPaused() {
        System.out.println(">>>>>>>>>onAppPaused");
    }


}
