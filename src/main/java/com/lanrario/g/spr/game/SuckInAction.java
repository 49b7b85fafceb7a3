/*
 * Acts once: it deactivates the bonus item and queues its pull into the player. The item moves to
 * the player's center in 0.2 seconds, gets its transform back on, then plays the collect effect
 * while shrinking over 0.15 seconds. It is then collected and removed. A TrackPlayerAction
 * receives the same move action.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.utils.Align;
import com.lanrario.spr.physics.BonusItem;

final class SuckInAction extends Action {
    final MagnetContactHandler parent;
    final BonusItem item;

    SuckInAction(MagnetContactHandler parent, BonusItem item) {
        super();
        this.parent = parent;
        this.item = item;
    }

    @Override
    public boolean act(float delta) {
        item.deactivate();
        // The target starts as the player's half size and is passed to TrackPlayerAction below.
        final MoveToAction action = Actions
                .moveToAligned(
                        parent.layer.player.getWidth() / 2,
                        parent.layer.player.getHeight() / 2,
                        Align.center, 0.2f, Interpolation.pow3In
                );
        item.addAction(Actions.sequence(
                action,
                new ResetTransformAction(this),
                Actions.parallel(
                        new CollectEffectAction(this),
                        Actions.sequence(
                                Actions.scaleTo(0f, 0f, 0.15f),
                                new FinishSuckAction(this),
                                Actions.removeActor()
                        )
                )
        ));
        // A centered origin makes the scale-down shrink the item toward its middle.
        item.setOrigin(Align.center);
        item.addAction(new TrackPlayerAction(this, action));
        // Returning true ends this action after one act, so the setup is never queued twice.
        return true;
    }
}
