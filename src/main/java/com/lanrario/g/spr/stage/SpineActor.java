/*
 * Wraps a spine skeleton in a scene2d actor. act advances the AnimationState by the frame's delta
 * and poses the skeleton's bones from it. draw then copies the actor's position, scale and alpha
 * onto the skeleton, computes its world transform and renders it. The pose only moves forward when
 * act runs before draw.
 */
package com.lanrario.g.spr.stage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Plays one spine skeleton. The actor keeps a zero size, so the skeleton's origin is drawn at the
 * actor's x,y; the actor's scale becomes the root bone's scale. Meshes need a PolygonSpriteBatch.
 */
public final class SpineActor extends Actor {
	/**
	 * Static, so every SpineActor draws through this one renderer.
	 */
	private static final SkeletonRenderer renderer = new SkeletonRenderer();
	private final Skeleton skeleton;
	private final AnimationState state;

	public SpineActor (Skeleton skeleton) {
		this.skeleton = skeleton;
		this.state = new AnimationState(new AnimationStateData(skeleton.getData()));
	}

	public AnimationState getAnimationState () {
		return state;
	}

	@Override
	public void act (float delta) {
		super.act(delta);
		state.update(delta);
		// apply only sets the bones' local pose from the current tracks; world positions are
		// computed later, in draw.
		state.apply(skeleton);
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		// Under a group without transform, getX/getY already include the group's offset while
		// it draws its children.
		skeleton.setPosition(getX(), getY());
		skeleton.getRootBone().setScale(getScaleX(), getScaleY());
		skeleton.getColor().a = getColor().a * parentAlpha;
		skeleton.updateWorldTransform();
		// The batch's blend function is read here and put back after rendering. Slots with their
		// own blend mode can change it, and actors drawn later would otherwise inherit that
		// change.
		int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
		renderer.draw(batch, skeleton);
		batch.setBlendFunction(src, dst);
	}
}
