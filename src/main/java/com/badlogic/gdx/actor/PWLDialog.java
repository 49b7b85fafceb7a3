/*
 * Routes show through Helper's full-screen check. When it passes, the real show runs from the
 * callback handed over with adPosition; otherwise it runs at once.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.apis.CallBack;
import com.badlogic.gdx.scenes.scene2d.Action;

public abstract class PWLDialog extends ADDialog {
    boolean isShowCalled;
    protected String adPosition = "PauseDialog";

    @Override
    public void show() {
        // Repeat show calls are ignored until superShow clears the flag.
        if (isShowCalled) {
            return;
        }
        isShowCalled = true;
        if (Helper.checkAllIsShouldShowAllTypeFullScreenAd()) {
            Helper.showAllTypeFullScreenAds(adPosition, new CallBack() {
                @Override
                public void call() {
                    superShow();
                }
            });
        } else {
            superShow();
        }
    }

    public void superShow() {
        isShowCalled = false;
        super.show();
    }

    @Override
    public boolean backCall() {
        // While isBackValid is false, back handling returns false without reaching ADDialog.
        // setBackValidAction gives an action that turns it back on.
        if (!isBackValid) {
            return false;
        }
        return super.backCall();
    }


    protected boolean isBackValid = true;

    public Action setBackValidAction() {
        return new CallAction() {

            @Override
            public void call() {
                isBackValid = true;
            }
        };
    }


}
