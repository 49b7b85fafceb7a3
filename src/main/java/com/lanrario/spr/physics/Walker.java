package com.lanrario.spr.physics;

import com.badlogic.gdx.apis.CallBack;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Drives a PhysicsGroup's body sideways each step. The change in height since the last call
 * switches it between moving, stopped and paused.
 */
public final class Walker extends Actor {
	private boolean facingLeft, facingRight;
	private float velX, velY, lastY;
	private int counter, timer;
	int turnCount = 1, pauseCounter = 0;
	private boolean turning = false;
	boolean moving = true, stopped = true, paused = false;

	float walkSpeed = 400.0F;
	float runSpeed = 800.0F;

	private int timerReset = 1;

	private float delayOffset = 0.0F;

	private boolean locked = false;

	CallBack onStart, onStop, onPause;

	public final void stopMoving() {

		if (stopped)
			return;
		paused = false;
		turning = false;
		stopped = true;
		if (onStop != null)
			onStop.call();
	}

	public final void startMoving() {

		turning = true;
		moving = true;
		stopped = false;
		paused = false;
		counter = 0;
		if (onStart != null)
			onStart.call();
	}

	public final void pause() {
		if (paused)
			return;
		paused = true;
		stopped = false;
		turning = false;
		pauseCounter = 0;
		if (onPause != null)
			onPause.call();
	}

	boolean enabled = true;
	
	public final void update(PhysicsGroup elem) {
		
		if (!enabled)
			return;
		
		
		// Without a body nothing is driven, and lastY keeps its old value.
		if (elem.getBody() == null)
			return;
		
		// This is a pixel delta, and anything within ±0.001 counts as flat.
		float diff = elem.getY() - lastY;

		// Wake the body so the velocity set below takes effect.
		elem.body.setAwake(true);
		velX = elem.getBody().getLinearVelocity().x / 0.015625F;
		velY = elem.getBody().getLinearVelocity().y / 0.015625F;
		velX = 0.0F;

		// Horizontal speed is given only when exactly one facing flag is set. After reset() both
		// are cleared.
		if (facingLeft && !facingRight) {
			velX = -walkSpeed + 0.0F;
		} else if (facingRight && !facingLeft) {
			velX = walkSpeed + 0.0F;
		} else if (paused) {
			velX = 0.0F;
		}

		if (turning) {
			if (!moving) {
				velY = runSpeed;
				moving = true;
			} else {
				if (diff < -0.001) {
					stopMoving();
				} else if (diff > -0.001 && diff < 0.001) {
					counter++;
					// The counter is reset only by startMoving, so any two flat steps end the
					// move.
					if (counter >= 2) {
						stopMoving();
					}
				}
			}
		} else {

			if (paused) {
				if (timer > 0) {
					timer--;
				} else {
					if (diff < -0.001) {
						stopMoving();
					} else if (diff > 0.001) {
						startMoving();
					}
					// With timerReset 1, the next check waits one skipped step.
					timer = timerReset;
				}
			} else {

				if (diff < -0.001) {
					if (!stopped)
						stopMoving();
				} else if (diff > 0.001) {
					if (!turning)
						startMoving();
				} else {
					if (timer > 0) {
						timer--;
					} else {
						timer = timerReset;
						pause();
					}
				}
			}
		}

		lastY = elem.getY();

		if (velX != elem.body.getLinearVelocity().x || !paused) {
			// Pixel speeds are scaled to world units: 400 px/s becomes 6.25.
			elem.body.setLinearVelocity(velX * 0.015625F, velY * 0.015625F);
		}

	}

	public final void setFacingLeft(boolean v) {
		facingLeft = v;
		facingRight = !v;
	}

	public final int getTurnCount() {
		return turnCount;
	}

	public final int getPauseCounter() {
		return pauseCounter;
	}

	public final void setPauseCounter(int v) {
		pauseCounter = v;
	}

	public final boolean isTurning() {
		return turning;
	}

	public final boolean isStopped() {
		return stopped;
	}

	public final boolean isPaused() {
		return paused;
	}

	/**
	 * Queues a take-off: the next update applies runSpeed upward, since moving is cleared.
	 */
	public final void jump() {
		startMoving();
		moving = false;
	}

	/**
	 * 1 rises keeping the velocity already set (a bounce); 0 lands, which resets the jump count.
	 */
	public final void setState(int state) {
		if (state == 1) {
			startMoving();
		} else if (state == 0) {
			pause();
		}
	}

	public final void setAirborne(boolean airborne) {
		if (airborne) {
			stopMoving();
		} else {
			pause();
		}
	}

	/**
	 * True while a take-off is queued and not yet applied.
	 */
	public final boolean isLanding() {
		return turning && !moving;
	}

	public final void reset() {
		facingLeft = false;
		facingRight = false;
		stopped = false;
		turning = false;
		paused = true;
		pauseCounter = 0;
	}

}
