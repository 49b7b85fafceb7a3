/*
 * Builds an Android dialog with no title bar that the user cannot cancel, holding a progress
 * spinner above a text line, and shows or dismisses it on request. Both show and close check
 * isShowing first, so repeated calls do nothing.
 */
package com.badlogic.gdx;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message that covers the screen until closed. Used on the UI thread only.
 */
public class LoadingDialog {
    private Dialog dialog;

    public LoadingDialog(Context context, String message) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        content.addView(text);
        dialog = new Dialog(context);
        // requestWindowFeature must come before setContentView, or the Dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so neither Back nor a touch outside dismisses it; only close does.
        dialog.setCancelable(false);
        dialog.setContentView(content);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void close() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
