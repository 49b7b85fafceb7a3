/*
 * Starts the level-end sequence. It plays the player's "run" animation once on track 0 and ties
 * the player and the clear flag to the finish flag. It then slides the finish flag right by the
 * camera group's width over 2.5 seconds before showing the rating or win dialog.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class LevelEndCallAction extends CallAction {
    final GameLayer layer;

    LevelEndCallAction(GameLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void call() {
        layer.player.getRunActor().getAnimationState().setAnimation(
                0, "run", false
        );
        // the player and the clear flag ride along with the finish flag
        final float diffX = layer.player.getX() - layer.finishFlag
                .getX();
        final float diffY = layer.player.getY() - layer.finishFlag
                .getY();
        // The action sits on the clear flag but also moves the player, and it keeps running after
        // the flag stops.
        layer.clearFlag.addAction(new FollowOffsetAction(this, diffX, diffY));
        layer.finishFlag.addAction(
                Actions.sequence(
                        Actions.moveBy(
                                layer.cameraGroup.getWidth(),
                                0,
                                2.5f
                        ),
                        new ShowRatingCallAction(this)
                )
        );
    }
}
