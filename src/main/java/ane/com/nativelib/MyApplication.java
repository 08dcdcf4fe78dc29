/*
 * Initializes SpUtil with the application context when the Application is created.
 */
package ane.com.nativelib;

import android.app.Application;

import main.utils.SpUtil;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SpUtil.init(this);
    }
}
