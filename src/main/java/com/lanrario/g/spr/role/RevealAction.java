/*
 * Runs once, as the last step of LoseDialog's drop-in, and works through that dialog's
 * package-visible fields. It shows the panel in place of the header and fires confetti at both
 * panel sides, then gives each star a fall sequence and a burst at its centre; ButtonPopAction is
 * appended only to the third star's sequence.
 */
package com.lanrario.g.spr.role;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.action.GravityFallRotateAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.util.RandomUtil;
import com.lanrario.g.spr.effects.GameEffects;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

// Swaps in the panel, drops the stars and finally pops in the buttons.
final class RevealAction extends CallAction {
    final LoseDialog dialog;

    RevealAction(LoseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void call() {
        dialog.panelImage.setVisible(true);
        dialog.headerImage.setVisible(false);
        GameEffects.spawnConfetti(dialog.contentGroup, dialog.panelImage.getX() + 30, dialog.panelImage.getY() + 250);
        GameEffects.spawnConfetti(dialog.contentGroup, dialog.panelImage.getX() + dialog.panelImage.getWidth() - 30, dialog.panelImage.getY() + 360);
        for (int i = 0; i <= 2; i++) {
            // Moves the star to the end of contentGroup's children so it draws over the panel and
            // the confetti added so far.
            dialog.starImages[i].setZIndex(dialog.contentGroup.getChildren().size + 1);
            SequenceAction seq = sequence(
                    delay(RandomUtil.rand(0f, 0.1f)),
                    new GravityFallRotateAction(RandomUtil.rand(-5f, 5f), RandomUtil.rand(20f, 50f), -400f, RandomUtil.rand(-360f, 360f))


            );
            if (i == 2) {
                seq.addAction(new ButtonPopAction(this));
            }
            dialog.starImages[i].addAction(seq);
            GameEffects.spawnConfetti(dialog.contentGroup, dialog.starImages[i].getX() + dialog.starImages[i].getWidth() / 2, dialog.starImages[i].getY() + dialog.starImages[i].getHeight() / 2);

        }
    }

}
