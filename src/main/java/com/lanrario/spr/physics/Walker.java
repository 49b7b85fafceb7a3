/*
 * Sets a PhysicsGroup body's velocity on each update call and tracks whether it is rising, falling
 * or grounded. Horizontal speed comes from the facing flags and walkSpeed. Vertical speed keeps
 * the body's current value, or becomes jumpSpeed on the first update after jump(). Vertical state
 * changes follow the actor's Y change since the previous call, with a dead zone of ±0.001. The
 * onRise, onFall and onLand callbacks fire on those changes, and timer delays the grounded checks
 * and landing by timerReset updates.
 */
package com.lanrario.spr.physics;

import com.badlogic.gdx.apis.CallBack;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Drives a PhysicsGroup's body sideways each step. The change in height since the last call
 * switches it between rising, falling and grounded.
 */
public final class Walker extends Actor {
	private boolean facingLeft, facingRight;
	private float velX, velY, lastY;
	private int flatSteps, timer;
	int maxJumps = 1, jumpCount = 0;
	private boolean rising = false;
	/**
	 * launched starts true, so there is no take-off until jump() clears it, and falling starts
	 * true, so an initial startFalling does nothing.
	 */
	boolean launched = true, falling = true, grounded = false;

	float walkSpeed = 400.0F;
	float jumpSpeed = 800.0F;

	private int timerReset = 1;

	private float delayOffset = 0.0F;

	private boolean locked = false;

	CallBack onRise, onFall, onLand;

	public final void startFalling() {

		// Guarded, so onFall fires once per fall, while startRising has no guard and fires onRise
		// on every call.
		if (falling)
			return;
		grounded = false;
		rising = false;
		falling = true;
		if (onFall != null)
			onFall.call();
	}

	public final void startRising() {

		rising = true;
		launched = true;
		falling = false;
		grounded = false;
		flatSteps = 0;
		if (onRise != null)
			onRise.call();
	}

	public final void land() {
		if (grounded)
			return;
		grounded = true;
		falling = false;
		rising = false;
		jumpCount = 0;
		if (onLand != null)
			onLand.call();
	}

	boolean enabled = true;
	
	public final void update(PhysicsGroup elem) {
		
		if (!enabled)
			return;
		
		
		if (elem.getBody() == null)
			return;
		
		// On the first call lastY is still 0, so diff is the whole current Y.
		float diff = elem.getY() - lastY;

		elem.body.setAwake(true);
		velX = elem.getBody().getLinearVelocity().x / 0.015625F;
		// The body's vertical speed is kept in pixels so gravity carries on unless a take-off
		// overrides it.
		velY = elem.getBody().getLinearVelocity().y / 0.015625F;
		velX = 0.0F;

		// With both flags or neither set, velX stays 0; setFacingLeft always sets exactly one, so
		// only reset clears both.
		if (facingLeft && !facingRight) {
			velX = -walkSpeed + 0.0F;
		} else if (facingRight && !facingLeft) {
			velX = walkSpeed + 0.0F;
		} else if (grounded) {
			velX = 0.0F;
		}

		if (rising) {
			if (!launched) {
				velY = jumpSpeed;
				launched = true;
			} else {
				if (diff < -0.001) {
					startFalling();
				} else if (diff > -0.001 && diff < 0.001) {
					flatSteps++;
					// flatSteps is reset only by startRising, so any two flat steps end the
					// move.
					if (flatSteps >= 2) {
						startFalling();
					}
				}
			}
		} else {

			if (grounded) {
				// With timerReset 1 the check runs every second update: check, set timer to 1,
				// decrement to 0, check again.
				if (timer > 0) {
					timer--;
				} else {
					if (diff < -0.001) {
						startFalling();
					} else if (diff > 0.001) {
						startRising();
					}
					// A check that sees a flat diff still restarts the timer, so the body stays
					// grounded.
					timer = timerReset;
				}
			} else {

				// Airborne with flat movement counts down timer and then lands, so a body stopped
				// at a peak or on a surface becomes grounded.
				if (diff < -0.001) {
					if (!falling)
						startFalling();
				} else if (diff > 0.001) {
					if (!rising)
						startRising();
				} else {
					if (timer > 0) {
						timer--;
					} else {
						timer = timerReset;
						land();
					}
				}
			}
		}

		lastY = elem.getY();

		if (velX != elem.body.getLinearVelocity().x || !grounded) {
			// Converts back to world units: walkSpeed 400 becomes 6.25 per second.
			elem.body.setLinearVelocity(velX * 0.015625F, velY * 0.015625F);
		}

	}

	public final void setFacingLeft(boolean v) {
		facingLeft = v;
		facingRight = !v;
	}

	public final int getMaxJumps() {
		return maxJumps;
	}

	public final int getJumpCount() {
		return jumpCount;
	}

	public final void setJumpCount(int v) {
		jumpCount = v;
	}

	public final boolean isRising() {
		return rising;
	}

	public final boolean isFalling() {
		return falling;
	}

	public final boolean isGrounded() {
		return grounded;
	}

	/**
	 * Queues a take-off: the next update applies jumpSpeed upward, since launched is cleared.
	 */
	public final void jump() {
		startRising();
		launched = false;
	}

	/**
	 * 1 rises keeping the velocity already set (a bounce); 0 lands, which resets the jump count.
	 */
	public final void setState(int state) {
		if (state == 1) {
			startRising();
		} else if (state == 0) {
			land();
		}
	}

	public final void setAirborne(boolean airborne) {
		if (airborne) {
			startFalling();
		} else {
			land();
		}
	}

	/**
	 * True while a take-off is queued and not yet applied.
	 */
	public final boolean isTakeOffPending() {
		return rising && !launched;
	}

	/**
	 * Sets the grounded state directly and fires no callbacks; the speeds, the timer and lastY are
	 * not changed.
	 */
	public final void reset() {
		facingLeft = false;
		facingRight = false;
		falling = false;
		rising = false;
		grounded = true;
		jumpCount = 0;
	}

}
