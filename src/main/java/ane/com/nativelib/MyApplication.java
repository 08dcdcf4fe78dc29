package ane.com.nativelib;

import android.app.Application;

/**
 * super.onCreate() is required by Application; later setup belongs after it.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
