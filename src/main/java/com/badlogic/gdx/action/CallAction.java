/*
 * Scene2d action that invokes call and finishes on its first act; call has an empty body here,
 * subclasses can override it, and obj holds an optional value for them.
 */
package com.badlogic.gdx.action;

import com.badlogic.gdx.scenes.scene2d.Action;

public class CallAction extends Action {
    public Object obj;

    public CallAction() {
    }

    public CallAction(Object obj) {
        this.obj = obj;
    }

    @Override
    public boolean act(float delta) {
        call();
        return true;
    }

    public void call() {
    }

    @Override
    public String toString() {
        // The label names the target's simple class, or Null when no target is set.
        if (getTarget() != null) {
            StringBuilder sb = new StringBuilder("CallAction[");
            sb.append(getTarget().getClass().getSimpleName());
            sb.append("]");
            return sb.toString();
        }
        return "CallAction[Null]";
    }
}
