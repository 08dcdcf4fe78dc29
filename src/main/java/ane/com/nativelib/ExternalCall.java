/*
 * Keeps the extension context in a static field and sends every game-bound message through it.
 */
package ane.com.nativelib;

import com.adobe.fre.FREContext;

/**
 * Sends results to the game as status events on the extension context: the command id as the
 * code, the message as the level.
 */
public class ExternalCall {

    /**
     * Null until NativeExtension.createContext stores it, so sends before then throw.
     */
    public static FREContext context;

    public static void sendMessageToGame(int cmdid, String message) {
        context.dispatchStatusEventAsync("" + cmdid, message);
    }

    public static void sendMessageToGame_Nodel(int cmdid, String message) {
        sendMessageToGame(cmdid, message);
    }
}
