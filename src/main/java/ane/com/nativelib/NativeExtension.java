/*
 * Builds the extension context and stores it, and its activity, in static fields that the rest of
 * the extension reads.
 */
package ane.com.nativelib;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The class the AIR runtime loads. NativeContext.activity is set as soon as the context exists,
 * before the runtime delivers any lifecycle callback.
 */
public class NativeExtension implements FREExtension {

    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        NativeContext context = new NativeContext();
        NativeContext.activity = context.getActivity();
        // A second createContext replaces this, so results always go to the newest context.
        ExternalCall.context = context;
        return context;
    }

    @Override
    public void dispose() {
    }
}
