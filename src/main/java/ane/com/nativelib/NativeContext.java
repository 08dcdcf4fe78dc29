/*
 * Extension context that connects the host AIR activity's lifecycle and activity results to
 * QuickSdk and reports data back to the game through ExternalCall. The constructor registers this
 * object with the AndroidActivityWrapper for both result callbacks and state callbacks. Messages
 * to the game carry the static callback_cmdid, and every lifecycle and result path reads the
 * static activity, so that field must be non-null before those callbacks arrive. On a resume, at
 * most once per 10000 ms, the current intent's deep-link URI is saved through SpUtil and forwarded
 * to the game. The id stored under "cmdid" is then sent with an empty payload.
 */
package ane.com.nativelib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.LifeCycle;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import main.utils.SpUtil;

public class NativeContext extends FREContext implements LifeCycle {

    public static Activity activity;
    /**
     * Command id attached to every result and deep-link message sent to the game; it defaults to
     * 0.
     */
    public static int callback_cmdid;
    /**
     * Time in ms of the last throttled resume. Because it starts at 0, the first resume passes the
     * 10000 ms check.
     */
    private long onResumedTime = 0;
    private long onPauseTime = 0;
    private AndroidActivityWrapper activityWrapper = null;

    public NativeContext() {
        super();
        
        // Registration happens in the constructor, so this context receives callbacks from its
        // creation onward.
        activityWrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
        activityWrapper.addActivityResultListener(this);
        activityWrapper.addActivityStateChangeListner(this);
    }

    @Override
    public void dispose() {
        if (activityWrapper != null) {
            activityWrapper.removeActivityResultListener(this);
        }
        activityWrapper.removeActivityStateChangeListner(this);
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> m = new HashMap<String, FREFunction>();
        // The map holds a single entry, so ActionScript can call only this one name.
        m.put("sendMessageToPlatform", new SendMessageToPlatform());
        // The resource scan runs on every getFunctions call. Its failure is caught, so the
        // function map is still returned.
        try{
            setResourctID("cn.udesk.RRes",this);
        }catch (Exception e){
            e.printStackTrace();
        }
        return m;
    }

    // Walks the nested resource classes of rName and looks up each "type.name" id through the extension context.
    public static void setResourctID(String rName, FREContext context) {
        try {
            Class<?> RRes = Class.forName(rName);
            Class<?>[] rclss = RRes.getDeclaredClasses();
            for (int k = 0; k < rclss.length; k++) {
                Class<?> R = rclss[k];
                Class<?>[] clss = R.getDeclaredClasses();
                for (int i = 0; i < clss.length; i++) {
                    Class<?> cls = clss[i];
                    Field[] flds = cls.getDeclaredFields();
                    for (int j = 0; j < flds.length; j++) {
                        // Each field has its own try, so one failed lookup does not stop the scan.
                        // The ids are only logged, never stored.
                        try {
                            Field fld = flds[j];
                            fld.setAccessible(true);
                            // Example: field icon in nested class drawable gives the name
                            // drawable.icon.
                            String name = cls.getSimpleName() + "." + fld.getName();
                            int id = context.getResourceId(name);
                            Log.i("CLASS", "NAME"+name+"id"+id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("ANE", "onActivityResult");

        // A null intent skips the message to the game, but the deep-link check and the QuickSdk
        // call still run.
        if (data != null) {
            Log.d("onActivityResult data",data.toString());
            ExternalCall.sendMessageToGame(callback_cmdid, data.toString());
        }

        checkDeepLink();

        QuickSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    private void checkDeepLink() {
        Log.d("uriString","运行了checkDeepLink");
        // Reads the activity's current intent, so the same URI is saved and resent on every check
        // until that intent changes.
        Uri uri = activity.getIntent().getData();
        if(uri!=null) {
            String uriString = uri.toString();
            SpUtil.save("uri", uriString);
            Log.d("lmmsss","checkDeepLink: Uri " + uriString);
            ExternalCall.sendMessageToGame(callback_cmdid, uriString);
        }

    }

    private void check29(){
        // Sends the id stored under "cmdid" with an empty payload, using the
        // sendMessageToGame_Nodel call rather than sendMessageToGame.
        int cmdId = SpUtil.getInt("cmdid");
        Logw.e("check 29 = "+cmdId);
        ExternalCall.sendMessageToGame_Nodel(cmdId, "");
    }

    @Override
    public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state) {


        switch (state) {
            case RESUMED:
                Logw.e("Time ==== "+(System.currentTimeMillis()-onResumedTime));
                // onResumedTime starts at 0, so the first resume always passes; later resumes
                // within 10000 ms skip the deep link and check29, but QuickSdk.onResume runs on
                // every resume, as QuickSdk.onPause does on every pause.
                if(System.currentTimeMillis()-onResumedTime>10000){
                    Log.i("ANE", "onResume");
                    checkDeepLink();
                    check29();
                    onResumedTime = System.currentTimeMillis();
                }
                QuickSdk.onResume(activity);
                break;
            case STARTED:
                Log.i("ANE", "onStart");
                QuickSdk.onStart(activity);
                break;
            case RESTARTED:
                Log.i("ANE", "onRestart");
                QuickSdk.onRestart(activity);
                break;
            case PAUSED:
                // Only the log line and the timestamp are throttled here. No other pause work
                // depends on the 10000 ms window.
                if(System.currentTimeMillis()-onPauseTime>10000){
                    Log.i("ANE", "onPause");
                    onPauseTime = System.currentTimeMillis();
                }

                QuickSdk.onPause(activity);
                break;
            case STOPPED:
                Log.i("ANE", "onStop");
                QuickSdk.onStop(activity);
                break;
            case DESTROYED:
                Log.i("ANE", "onDestory");
                QuickSdk.onDestroy(activity);
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration arg0) {

    }

    /**
     * Shows a short toast on the shared static activity, which must be non-null.
     */
    public void toast(String str) {
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
    }

}
