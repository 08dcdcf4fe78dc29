/*
 * Shows a modal confirm dialog whose style, layout and views are looked up by resource name at
 * runtime. Either button dismisses it and then calls cancel or commit on the listener, if one was
 * set. Touching outside does not close it, but the back key still does, without calling the
 * listener.
 */
package com.nortavo.platform.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nortavo.platform.common.ResourceHelper;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {

    public interface ConfirmListener {
        void cancel();

        void commit();
    }

    private TextView cancelView, okView, messageView;
    private ConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context, ResourceHelper.getStyleId(context, "wm_style_LoadingprogressDialog"));
        View view = View.inflate(context, ResourceHelper.getLayoutId(context, "wm_permissions_confirm_layout"), null);
        setContentView(view);
        setCanceledOnTouchOutside(false);

        cancelView = findViewById(ResourceHelper.getId(context, "tv_cancel_trl"));
        okView = findViewById(ResourceHelper.getId(context, "tv_ok_trl"));
        messageView = findViewById(ResourceHelper.getId(context, "tv_message"));

        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    /**
     * Call after construction; until then the message is whatever the layout defines.
     */
    public final void setMessage(String msg) {
        messageView.setText(msg);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();

        // Matched by view id, so clicks from any other view do nothing.
        if (id == cancelView.getId()) {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        } else if (id == okView.getId()) {
            dismiss();
            if (listener != null) {
                listener.commit();
            }
        }

    }

    public final void setOnConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
