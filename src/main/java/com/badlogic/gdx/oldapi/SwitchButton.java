/*
 * A Group that flips between an on actor and an off actor. Both children have touch disabled, so
 * the group's own listener receives every touch down and calls click. click flips status, swaps
 * which child is visible, and runs onCall or offCall. setStatus sets the same state and visibility
 * without running either callback.
 */
package com.badlogic.gdx.oldapi;

import com.badlogic.gdx.apis.CallBack;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.util.U;

public class SwitchButton extends Group {

    Actor on;
    Actor off;
    boolean status;
    CallBack onCall,offCall;
    public SwitchButton(Actor on,Actor off) {
        super();
        this.on = on;
        this.off = off;
        addActor(on);
        addActor(off);
        U.disTouch(on);
        U.disTouch(off);
        // The on actor sets the group's size and hit area.
        setSize(on.getWidth(), on.getHeight());
        U.enTouch(this);
        addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button) {
                click();
                // InputListener's default touchDown returns false, so this listener gets no later
                // drag or up events for the touch.
                return super.touchDown(event, x, y, pointer, button);
            }
            
        });
        // It starts in the off state; only on is hidden, and off keeps whatever visibility it was
        // given.
        status = false;
        on.setVisible(false);
    }
    
    public Actor getOn() {
        return on;
    }
    
    public Actor getOff() {
        return off;
    }
    
    public boolean getStatus() {
        return status;
    }
    
    public void setStatus(boolean status) {
        if (status) {
            this.status = true;
            on.setVisible(true);
            off.setVisible(false);
        } else {
            this.status = false;
            on.setVisible(false);
            off.setVisible(true);
        }
    }
    
    public void click() {
        if (status) {
            status = false;
            on.setVisible(false);
            off.setVisible(true);
            if (offCall != null)
                offCall.call();
        } else {
            status = true;
            on.setVisible(true);
            off.setVisible(false);
            if (onCall != null)
                onCall.call();
        }
    }
    
    public void setOnCall(CallBack onCall) {
        this.onCall = onCall;
    }
    
    public void setOffCall(CallBack offCall) {
        this.offCall = offCall;
    }
    
}
