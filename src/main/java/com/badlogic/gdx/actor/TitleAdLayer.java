/*
 * Builds a layer with an exit dialog that opens on back, and optionally a full-screen dialog shown
 * first. Through Helper, the banner is hidden while either dialog is up and shown again when it
 * hides. When the full dialog is pending, childInitUI, which marks subclass setup done, runs only
 * after that dialog hides. The static flag limits the full dialog to one initUI call until it is
 * set again.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.ad.ExitDialog;
import com.badlogic.gdx.ad.FullAdDialog;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.layer.Dialog;

public abstract class TitleAdLayer extends ADLayer {
	protected boolean isChildInited;
	/**
	 * Static, so it is shared by every instance; initUI clears it after creating the full dialog.
	 */
	public static boolean isNeedShowFullAdWhenShow;
	protected CallBackObj<Dialog> dialogShowHideBannerCall = new CallBackObj<Dialog>() {

		@Override
		public void call(Dialog dialog) {
			Helper.hideBannerAd();
		}
	};
	protected CallBackObj<Dialog> dialogHideReshowBannerCall = new CallBackObj<Dialog>() {

		@Override
		public void call(Dialog dialog) {
			Helper.showBannerAd();
		}
	};
	ExitDialog exitDialog;
	FullAdDialog fullAdDialog;

	@Override
	public void initUI() {
		exitDialog = new ExitDialog();
		addActor(exitDialog);
		exitDialog.setShowCallBack(dialogShowHideBannerCall);
		exitDialog.setHideCallBack(dialogHideReshowBannerCall);
		if (isNeedShowFullAdWhenShow) {
			fullAdDialog = new FullAdDialog("Home");
			addActor(fullAdDialog);
			fullAdDialog.setShowCallBack(dialogShowHideBannerCall);
			fullAdDialog.setHideCallBack(new CallBackObj<Dialog>() {

				@Override
				public void call(Dialog dialog) {
					dialogHideReshowBannerCall.call(dialog);
					// Subclass setup waits until the full dialog has been hidden.
					childInitUI();
				}
			});
			// show is issued from an action added to the dialog rather than called directly in
			// initUI.
			fullAdDialog.addAction(new CallAction() {

				@Override
				public void call() {
					fullAdDialog.show();
				}
			});
			isNeedShowFullAdWhenShow = false;
		} else {
			childInitUI();
		}
		Helper.hideNativeAd();
	}

	public void childInitUI() {
		isChildInited = true;
	}

	@Override
	protected boolean childBackCall() {
		// Back always opens the exit dialog before the parent's handling decides the return value.
		exitDialog.show();
		return super.childBackCall();
	}
}
