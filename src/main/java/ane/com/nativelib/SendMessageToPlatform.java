/*
 * Handles the game's call into the extension: it reads an int and a string, keeps the int in
 * memory and in preferences, and logs both.
 */
package ane.com.nativelib;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import main.utils.SpUtil;

/**
 * sendMessageToPlatform(cmdid, message): the game's command id becomes the id results come back
 * under, and is saved as "cmdid" for check29.
 */
public class SendMessageToPlatform implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            int cmdid = args[0].getAsInt();
            String message = args[1].getAsString();
            NativeContext.callback_cmdid = cmdid;
            SpUtil.save("cmdid", cmdid);
            Logw.e("sendMessageToPlatform cmdid=" + cmdid + " message=" + message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
