/*
 * Frame-by-frame animation that is not touchable. init copies the frames and sizes the actor to
 * the first one, act advances one frame each time delay seconds accumulate, and draw centres the
 * current frame on the actor. At the last frame loopEndCall fires; a looping animation wraps to
 * frame 0, otherwise playback stops and endCall runs playEndCall and may remove the actor.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.apis.CallBackObj2;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.util.DU;
import com.badlogic.gdx.utils.Array;

import java.util.List;

public class FrameAnimationActor extends Actor {
	/**
	 * delay is seconds per frame; frameTime is the time accumulated since the last frame change.
	 */
	protected float delay, frameTime;

	/**
	 * picCount equals pics.length once init has run; it starts at 1.
	 */
	protected int current, picCount = 1;

	protected boolean isLoop = true, isPlaying = true, isRemoveEndPlay = false;

	protected TextureRegion[] pics;

	protected CallBackObj<FrameAnimationActor> loopEndCall, playEndCall;

	public CallBackObj2<FrameAnimationActor, Integer> frameChangeCall;

	public void setIsRemoveEndPlay(boolean isRemoveEndPlay) {
		this.isRemoveEndPlay = isRemoveEndPlay;
	}

	public TextureRegion[] getPics() {
		return pics;
	}

	public int getCurrentIndex() {
		return current;
	}

	public void setLoopEndCall(CallBackObj<FrameAnimationActor> loopEndCall) {
		this.loopEndCall = loopEndCall;
	}

	public void setPlayEndCall(CallBackObj<FrameAnimationActor> playEndCall) {
		this.playEndCall = playEndCall;
	}

	public CallBackObj<FrameAnimationActor> getLoopEndCall() {
		return loopEndCall;
	}

	public CallBackObj<FrameAnimationActor> getPlayEndCall() {
		return playEndCall;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public void setLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	public boolean isLoop() {
		return this.isLoop;
	}

	public FrameAnimationActor() {
		setTouchable(Touchable.disabled);
	}

	public FrameAnimationActor(Array<TextureRegion> pics, float delay) {
		this();
		init(pics, delay);
	}

	/**
	 * Shares the source's frame array rather than copying it. Position, timer and callbacks are
	 * not copied, so the copy starts at frame 0 with no callbacks.
	 */
	public FrameAnimationActor(FrameAnimationActor source) {
		this();
		picCount = source.picCount;
		this.pics = source.pics;
		setSize(source.getWidth(), source.getHeight());
		delay = source.delay;
		isLoop = source.isLoop;
		isPlaying = source.isPlaying;
		isRemoveEndPlay = source.isRemoveEndPlay;
	}

	/**
	 * Needs at least one frame, because the actor is sized from pics[0], so an empty array throws.
	 * It resets to frame 0 but leaves isPlaying as it was.
	 */
	public void init(Array<TextureRegion> pics, float delay) {
		this.picCount = pics.size;
		this.pics = new TextureRegion[picCount];
		this.delay = delay;
		this.frameTime = 0;
		this.current = 0;
		for (int i = 0; i < pics.size; i++) {
			this.pics[i] = pics.get(i);
		}
		setSize(this.pics[0].getRegionWidth(), this.pics[0].getRegionHeight());
	}

	public void init(List<TextureRegion> pics, float delay) {
		this.picCount = pics.size();
		this.pics = new TextureRegion[picCount];
		this.delay = delay;
		this.frameTime = 0;
		this.current = 0;
		for (int i = 0; i < pics.size(); i++) {
			this.pics[i] = pics.get(i);
		}
		setSize(this.pics[0].getRegionWidth(), this.pics[0].getRegionHeight());
	}

	/**
	 * Clamps the index into range; with 5 frames, -2 becomes 0 and 9 becomes 4. pics must already
	 * be set.
	 */
	public void setCurrentFrame(int current) {
		if (current < 0) {
			current = 0;
		}
		if (current >= pics.length) {
			current = pics.length - 1;
		}
		this.current = current;
		frameTime = 0;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isPlaying && pics != null) {
			frameTime += delta;
			// At most one frame advances per act, and the timer resets to 0 instead of subtracting
			// delay, so leftover time is dropped. For example, delay 0.1 with delta 0.25 advances
			// one frame only.
			if (frameTime >= delay) {
				frameTime = 0;
				if (current < picCount - 1) {
					current++;
				} else {
					if (loopEndCall != null) {
						loopEndCall.call(this);
					}
					if (!isLoop) {
						isPlaying = false;
						endCall();
						return;
					}
					current = 0;
				}
				if (frameChangeCall != null) {
					frameChangeCall.call(this, current);
				}
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (pics != null) {
			DU.drawTextureByActorCenter(batch, parentAlpha,
					pics[current], this);
		}
	}

	public void endCall() {
		if (playEndCall != null) {
			playEndCall.call(this);
		}
		if (isRemoveEndPlay) {
			remove();
		}
	}

	public void reset() {
		frameTime = 0;
		current = 0;
	}

	/**
	 * Also resumes an animation that stopped after a non-looping finish.
	 */
	public void restart() {
		reset();
		isPlaying = true;
	}

	public void setAnimationDelay(float delay) {
		this.delay = delay;
	}
}
