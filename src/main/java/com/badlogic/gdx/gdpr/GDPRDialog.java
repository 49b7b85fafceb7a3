/*
 * Builds an Android dialog from the gdpr_dialog layout and hands the inflated view to a
 * GDPRViewManager, which sets up its contents for the given setup and location. show() and close()
 * only show and dismiss that one Dialog.
 */
package com.badlogic.gdx.gdpr;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.badlogic.gdx.gdpr.helper.GDPRViewManager;
import com.cooyostudio.sp.penguin.run.R;

public class GDPRDialog {

    private Dialog dialog;
    private GDPRViewManager mViewManager;

    public GDPRDialog(Activity context, GDPRSetup setup, GDPRLocation location) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mView = inflater.inflate(R.layout.gdpr_dialog, null);
        LinearLayout dialogView = mView.findViewById(R.id.gdprdialog_view);
        // 自定义Dialog样式
        dialog = new Dialog(context, R.style.pdgr_dialog);
        dialog.setCancelable(false); // 设置点击屏幕和点击返回键都不会触发Dismiss
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mViewManager = new GDPRViewManager(setup, location);
        // Passing close() as a callback lets the manager dismiss the dialog; since it is not
        // cancelable, this or an outside close() call is the only way to hide it.
        mViewManager.init(context, mView, () -> {
            close();
        });
    }

    public void show() {
        dialog.show();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
