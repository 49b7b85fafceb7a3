/*
 * A Group that stacks an off box and an on box at its center and shows one of them. Touching the
 * off box, or the on box when isBoxKeep is set, calls clicked. clicked shows the on box, unselects
 * every other RadioButton under the same parent, then runs the CallAction if there is one. With
 * isBoxKeep true, the off box stays visible under the on box and only loses touch while selected;
 * otherwise it is hidden.
 */
package com.badlogic.gdx.oldapi;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;

public class RadioButton extends Group {
    private boolean isBoxKeep = false;
    private CallAction call;
    private Actor box;
    private Actor boxOn;

    public RadioButton(Actor box, Actor boxOn) {
        this.box = box;
        this.boxOn = boxOn;
        // The group takes its size from the off box; the on box is only centered, not measured.
        setSize(box.getWidth(), box.getHeight());
        addActor(box);
        addActor(boxOn);
        box.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        boxOn.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        boxOn.setVisible(false);
        U.enTouch(box);
        box.addListener(new ColorChangeBtnListener(new CallBackObj<Actor>() {

            @Override
            public void call(Actor t) {
                clicked();
            }
        }));
        // The constructors taking isBoxKeep set it after this one runs, so the on box's listener
        // reads it at the touch.
        U.enTouch(boxOn);
        boxOn.addListener(new ColorChangeBtnListener(new CallBackObj<Actor>() {

            @Override
            public void call(Actor t) {
                // With isBoxKeep, touching the on box of a button already selected skips the state
                // change in clickNoCall but still runs the call.
                if (isBoxKeep) clicked();
            }
        }));
    }

    public Actor getBoxOn() {
        return boxOn;
    }

    public Actor getBoxOff() {
        return box;
    }

    /**
     * Unlike the constructors that take a call, this also binds the call's actor to this button.
     */
    public void setClickCall(CallAction call) {
        this.call = call;
        this.call.setActor(this);
    }

    public CallAction getCall() {
        return call;
    }

    public void setBoxKeep(boolean isBoxKeep) {
        this.isBoxKeep = isBoxKeep;
    }

    public boolean isBoxKeep() {
        return isBoxKeep;
    }

    public RadioButton(Actor box, Actor boxOn, boolean isBoxKeep) {
        this(box, boxOn);
        this.isBoxKeep = isBoxKeep;
    }

    public RadioButton(Actor box, Actor boxOn, boolean isBoxKeep, CallAction call) {
        this(box, boxOn);
        this.isBoxKeep = isBoxKeep;
        this.call = call;
    }

    public RadioButton(Actor box, Actor boxOn, CallAction call) {
        this(box, boxOn);
        this.call = call;
    }

    /**
     * Selection has no flag of its own; it is read from the on box's visibility.
     */
    public boolean isClicked() {
        return boxOn.isVisible();
    }

    public void clickNoCall() {
        // A button already selected does nothing, so siblings are unselected only on a real
        // change.
        if (!boxOn.isVisible()) {
            if (!isBoxKeep)
                box.setVisible(false);
            else
                box.setTouchable(Touchable.disabled);
            boxOn.setVisible(true);
            // Only direct siblings of this parent are unselected; RadioButtons in other groups
            // keep their state.
            Group father = getParent();
            if (father != null)
                for (Actor a : father.getChildren()) {
                    if (a instanceof RadioButton && a != this) {
                        RadioButton rb = (RadioButton)a;
                        rb.unSelect();
                    }
                }
        }
    }

    public void clicked() {
        clickNoCall();
        if (call != null)
            call.call();
    }

    public void unSelect() {
        // Undoes clickNoCall, restoring the off box by the same isBoxKeep rule.
        if (boxOn.isVisible()) {
            if (!isBoxKeep)
                box.setVisible(true);
            else
                box.setTouchable(Touchable.enabled);
            boxOn.setVisible(false);
        }
    }
}
