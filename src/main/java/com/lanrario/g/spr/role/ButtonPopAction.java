/*
 * Runs as a one-shot step, appended by RevealAction after the third star's fall, that pops in the
 * lose dialog's menu and retry buttons, which refresh() left hidden. Each button is scaled to
 * zero, waits, turns visible, grows to 1.1 over 0.2s and settles at 1 over 0.1s.
 */
package com.lanrario.g.spr.role;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.math.Interpolation;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

final class ButtonPopAction extends CallAction {
    private RevealAction reveal;

    ButtonPopAction(RevealAction reveal) {
        this.reveal = reveal;
    }

    @Override
    public void call() {
        reveal.dialog.menuButton.addAction(sequence(

                scaleTo(0, 0),
                delay(0.3f),
                visible(true),
                scaleTo(1.1f, 1.1f, 0.2f, Interpolation.circleIn),
                scaleTo(1, 1, 0.1f, Interpolation.circleIn)


        ));
        // The 0.4s delay starts the retry pop 0.1s after the menu pop, so the two buttons appear
        // one after the other.
        reveal.dialog.retryButton.addAction(sequence(

                scaleTo(0, 0),
                delay(0.4f),
                visible(true),
                scaleTo(1.1f, 1.1f, 0.2f, Interpolation.circleIn),
                scaleTo(1, 1, 0.1f, Interpolation.circleIn)


        ));
    }

}
