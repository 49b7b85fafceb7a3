/*
 * The player character in a side-scrolling runner, drawn as a scene2d group over a Box2D body.
 * Each frame act runs updateBuffs, which rebuilds the coin, power and speed multipliers from the
 * buff list and switches flight (zero gravity, sensor fixture) and the magnet sensor on or off.
 * The body does not exist until reset builds it through createSlideSensor. Sliding swaps the main
 * fixture between full and half height, and canStandUp reads an upper sensor to decide whether the
 * player may stand again. Hazards go through hitByHazard and onContact; die tears down buffs and
 * body, plays a fall, then calls deathCallback.
 */
package com.lanrario.spr.physics;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.action.GravityFallRotateAction;
import com.badlogic.gdx.actor.FrameAnimationActor;
import com.badlogic.gdx.apis.CallBack;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.manager.CM;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lanrario.game.sprite.res.LevelScoring;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.g.spr.effects.GameEffects;
import com.lanrario.g.spr.effects.SkeletonCache;
import com.lanrario.g.spr.stage.SpineActor;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactType;
import com.lanrario.g.spr.data.config.ItemBuffConfig;
import com.lanrario.g.spr.data.game.Buff;
import com.lanrario.g.spr.data.game.PlayerBuffType;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public final class Player extends PhysicsGroup {
	/**
	 * Holds short-lived magnet particles; the action added in the constructor spawns them only
	 * while this group is visible.
	 */
	Group effectGroup = new Group();
	private int reviveCount = 0;
	private float powerDiscount = 0;

	public int getReviveCount() {
		return reviveCount;
	}

	public void setReviveCount(int reviveCount) {
		this.reviveCount = reviveCount;
	}

	public float getPowerDiscount() {
		return powerDiscount;
	}

	public void setPowerDiscount(float powerDiscount) {
		this.powerDiscount = powerDiscount;
	}

	/**
	 * Copied from coinBuff, powerBuff and speedBuff at the end of each updateBuffs, and read by
	 * collectItem and the speed settings.
	 */
	private float coinScale;

	private float powerScale;

	private float speedScale;

	private float buffTimeBonus;

	private float itemPowerBonus = 0;

	private float powerGainBonus = 0;

	private float scoreBonus = 0;

	private boolean flyBuffOn = false;

	private boolean magnetBuffOn = false;

	/**
	 * Per-frame maxima rebuilt from scratch in updateBuffs; 1 means no buff of that kind is live.
	 */
	private float coinBuff = 1;

	private float powerBuff = 1;

	private float speedBuff = 1.0f;

	/**
	 * Live buffs. addBuff adds or merges entries and updateBuffs removes expired ones.
	 */
	private Array<Buff> buffs = new Array<Buff>();

	private float currentY;

	private float slideAccel = 0.07f;

	private float slideDecel = 0.04f;

	private float baseWalkSpeed = 600f;

	private float baseJumpSpeed = 1300f;

	/**
	 * 720 px/s, the peak speed of a boost that decays in act while boostTime runs down.
	 */
	private float boostWalkSpeed = baseWalkSpeed * 1.2f;

	private boolean controlEnabled = true;

	/**
	 * Copied into the Walker in the constructor; jump compares against the Walker's copy.
	 */
	private int maxJumps = 2;

	private boolean flyPending;

	private boolean jumpReady;

	private float boostDuration = 1.0f;

	/**
	 * Counts down only while grounded, so a boost is not spent during jumps.
	 */
	private float boostTime;

	private boolean sliding;

	private boolean magnetActive;

	/**
	 * Circle sensor that exists only while the magnet buff is active; created and destroyed in
	 * updateBuffs.
	 */
	private Fixture magnetFixture;

	/**
	 * Sensor over the upper half of the body whose touching list canStandUp reads.
	 */
	private Fixture slideSensor;

	private boolean dying;

	/**
	 * Seconds left; set by startBlink and counted down in act. Any value above 0 blocks hazard
	 * hits.
	 */
	private float invincibleTime;
	private float stunTime;

	boolean flying;
	/**
	 * Set when a flight ends normally; stays false when the flight was marked blocked.
	 */
	private boolean landed;
	boolean shielded;

	/**
	 * Run about 2.3 s after die starts: 0.3 s delay plus the 2 s delay beside the fall.
	 */
	CallBack deathCallback;

	private float prevY;

	private float lastX;

	private float lastBodyY;

	private float gravityScale = 1.8000001f;
	private boolean flyBlocked;
	/**
	 * Distance value seen at the previous updateBuffs, so Fly buffs lose only the distance covered
	 * since then.
	 */
	private float lastStageValue;

	/**
	 * Shadow image; positionChanged pins it under the feet when grounded, otherwise groundRay
	 * places and scales it.
	 */
	Image shadow;

	public Player(World physicWorld, String runSkeleton, String slideSkeleton) {
		super(physicWorld);

		this.runSkeletonName = runSkeleton;
		this.slideSkeletonName = slideSkeleton;

		this.setTransform(true);

		this.setSize(90f, 130f);

		magnetEffect = GameEffects.createFrameAnimation(ResourcePaths.citieEffect, 6, 5, 0.07f);
		magnetEffect.setPosition(this.getWidth() / 2, this.getHeight() / 2, Align.center);
		magnetEffect.setVisible(false);

		// The action always returns false, so it stays attached for the player's lifetime. Every
		// 0.16 s it spawns an invisible image that fades in while shrinking to zero over 0.4 s,
		// then removes itself. Hiding the group resets the timer, so the next show spawns a
		// particle at once.
		effectGroup.addAction(new Action() {
			private float timer = 0;

			@Override
			public boolean act(float delta) {
				if(!effectGroup.isVisible()) {
					timer = 0;
					return false;
				}

				if(timer <= 0) {
					Image img = U.image(ResourcePaths.citieEffect2);
					effectGroup.addActor(img);
					img.setScale(0.8f);
					img.getColor().a = 0;
					img.setPosition(0, 0, Align.center);
					img.setOrigin(Align.center);
					img.addAction(Actions.sequence(
						Actions.parallel(Actions.fadeIn(0.2f),
							Actions.scaleTo(0, 0, 0.4f,
								Interpolation.sineIn)), Actions.removeActor()));
					timer = 0.16f;
				}

				timer -= delta;
				return false;
			}
		});
		effectGroup.setPosition(magnetEffect.getX() + magnetEffect.getWidth() / 2.0f,
			magnetEffect.getY() + magnetEffect.getHeight() / 2.0f, Align.center);
		effectGroup.setVisible(false);

		shieldEffect = GameEffects.createFrameAnimation(ResourcePaths.bpShieldEffect, 6, 5, 0.07f);
		shieldEffect.setOrigin(Align.center);
		shieldEffect.setPosition(this.getWidth() / 2, this.getHeight() / 2, Align.center);
		shieldEffect.moveBy(0, 20);
		shieldEffect.setVisible(false);

		shadow = U.image("dialog/touying.png");
		shadow.setPosition(this.getWidth() / 2, this.getHeight() / 4, Align.center);
		shadow.setOrigin(Align.center);

		runActor = new SpineActor(SkeletonCache.loadSkeleton(runSkeletonName));
		runActor.getAnimationState().setAnimation(0, "run", true);
		runActor.setPosition(this.getWidth() / 2, 20);
		runActor.setScale(0.8f);
		runActor.getAnimationState().setTimeScale(2.0f);

		slideActor = new SpineActor(SkeletonCache.loadSkeleton(slideSkeletonName));
		slideActor.setPosition(0, 10);
		slideActor.setScale(0.8f);
		slideActor.getAnimationState().setAnimation(0, "xiachan", true);
		slideActor.setVisible(false);

		flyEffect = GameEffects.createFrameAnimation(ResourcePaths.chongciEffects[LevelScoring
			.selectedRoleId - 1], 4, 1, 0, 3, 0.07f);
		flyEffect.setPosition(this.getWidth() / 2, this.getHeight() / 2, Align.center);
		flyEffect.moveBy(-50, 0);
		flyEffect.setVisible(false);

		// Add order sets draw order: magnet effects at the back, shadow under the body art, shield
		// on top.
		this.addActor(magnetEffect);
		this.addActor(effectGroup);
		this.addActor(shadow);
		this.addActor(runActor);
		this.addActor(slideActor);
		this.addActor(flyEffect);
		this.addActor(shieldEffect);

		this.setOrigin(Align.center);
		this.contactListener.type = ContactType.Player;
		this.depth = 4;

		magnetInfo = new ContactInfo(ContactType.PlayerMagnet, this, new Rectangle());
		slideInfo = new ContactInfo(ContactType.ContactChecker, this, new Rectangle());

		// The Walker is a child actor that drives movement; its speeds are rewritten each frame by
		// updateBuffs and act.
		jumpController = new Walker();
		this.addActor(jumpController);
		jumpController.walkSpeed = baseWalkSpeed;
		jumpController.jumpSpeed = baseJumpSpeed;
		jumpController.maxJumps = maxJumps;

		// A 0.05 s mix between run-actor animations; the listener keeps currentAnimation in step
		// with each new entry.
		runActor.getAnimationState().getData().setDefaultMix(0.05f);
		runActor.getAnimationState().addListener(animListener);

		jumpController.onRise = new CallBack() {
			@Override
			public void call() {
				if(flying) return;
				// Skips the restart so a looping jump is not reset and a spin is not cut short.
				if(currentAnimation.equals("jump") || currentAnimation.equals("xuanzhuan")) return;
				runActor.getAnimationState().setAnimation(0, "jump", true);
			}
		};

		jumpController.onLand = new CallBack() {
			@Override
			public void call() {
				if(flying) return;
				// Queued behind the current entry on track 0 instead of replacing it.
				runActor.getAnimationState().addAnimation(0, "run", true, 0);
			}
		};

		jumpController.onFall = new CallBack() {
			@Override
			public void call() {
				if(flying) return;
				runActor.getAnimationState().setAnimation(0, "down", true);
			}
		};
	}

	@Override
	public void afterSync() {
		// Runs the Walker with this player each time PhysicsGroup calls afterSync.
		jumpController.update(this);
	}

	public float getCurrentY() {
		return currentY;
	}

	public boolean isDying() {
		return dying;
	}

	public boolean isSliding() {
		return sliding;
	}

	public void switchToSlide() {
		runActor.setVisible(false);
		slideActor.setVisible(true);
		updateSlideState(true);
	}

	public void switchToRun() {
		slideActor.setVisible(false);
		runActor.setVisible(true);
		updateSlideState(false);
	}

	public void setDeathCallback(CallBack deathCallback) {
		this.deathCallback = deathCallback;
	}

	private Walker jumpController;

	public Walker getJumpController() {
		return jumpController;
	}

	/**
	 * jumpCount counts jumps since landing, up to maxJumps. The first jump loops "jump"; the
	 * next plays "xuanzhuan" once. No jump starts while "xuanzhuan" is showing.
	 */
	public void jump() {
		if(jumpController.jumpCount >= jumpController.maxJumps) return;
		if(currentAnimation.equals("xuanzhuan")) return;

		if(jumpController.jumpCount == 0) {
			runActor.getAnimationState().setAnimation(0, "jump", true);
			SM.playAssetSound(ResourcePaths.seJump1);
		} else {
			runActor.getAnimationState().setAnimation(0, "xuanzhuan", false);
			SM.playAssetSound(ResourcePaths.seJump2);
		}

		if(jumpController.jumpCount < jumpController.maxJumps) {
			jumpController.jump();
			jumpController.jumpCount++;
			// Clearing grounded right away stops act from spending boostTime and positionChanged
			// from drawing the flat shadow until the Walker reports ground again.
			jumpController.grounded = false;
		}
	}

	/**
	 * The buff-time bonus stretches Fly buffs by distance and all other buffs by duration. Example:
	 * buffTimeBonus 0.5 makes a 10 s buff last 15 s. A buff equal to a listed one is merged into it
	 * instead of being added.
	 */
	public void addBuff(Buff buff) {
		if(buff.type == PlayerBuffType.Fly) {
			buff.value *= (buffTimeBonus + 1);
			flyBlocked = false;
		} else {
			buff.timeLeft *= (buffTimeBonus + 1);
		}

		// Scaling is done before this loop, so a merged buff brings its already stretched amount.
		for(Buff b : buffs) {
			if(b.equals(buff)) {
				b.type.appendSameBuff(b, buff);
				return;
			}
		}

		buffs.add(buff);
	}

	public void updateBuffs(float delta) {
		// Every flag and multiplier starts from neutral, so a buff affects the player only in
		// frames where it is still in the list.
		flyBuffOn = false;
		magnetBuffOn = false;
		coinBuff = 1;
		powerBuff = 1;
		speedBuff = 1;
		for(int i = 0; i < buffs.size; ++i) {
			Buff b = buffs.get(i);

			b.timeLeft -= delta;

			// 飞行按里程变化倒计时
			if(b.type == PlayerBuffType.Fly) {
				// Fly buffs count down by distance: covering 30 units since the last call takes 30
				// off value.
				b.value -= LevelScoring.distanceData.getValue() - lastStageValue;
			}

			if(b.isExpired()) {
				// Stepping i back keeps the element that shifts into slot i from being skipped.
				buffs.removeIndex(i);
				i--;
				continue;
			}
			switch(b.type) {
			case CoinAppend:
				// Multipliers of one kind take the largest value, not the sum: coin buffs of 1.5
				// and 2 give 2.
				if(coinBuff < b.value) coinBuff = b.value;
				break;
			case Fly:
				flyBuffOn = true;
				break;
			case Magnet:
				magnetBuffOn = true;
				break;
			case PowerAppend:
				if(powerBuff < b.value) powerBuff = b.value;
				break;
			case Shield:
				// The shield is granted once and its timeLeft zeroed; the shield then lasts until
				// setShielded(false).
				setShielded(true);
				b.timeLeft = 0;
				break;
			case SpeedUp:
				// SpeedUp values are percent: 20 becomes a 1.2 multiplier.
				float value = b.value / 100.0f + 1;
				if(speedBuff < value) speedBuff = value;
				break;
			default:
				break;
			}
		}

		// Acts only when the flying state and the buff disagree, and only with a body, because
		// both branches change the body.
		if(this.flying != flyBuffOn && body != null) {
			if(this.flying) {
				if(!flyBuffOn) {
					this.flying = false;
					if(!flyBlocked) {
						landed = true;
					} else {
						flyBlocked = false;
						landed = false;
					}
					flyEffect.setVisible(false);
					runActor.setVisible(true);
					// Landing restores a dynamic, solid body with normal gravity and resets the
					// Walker's jump count.
					body.setType(BodyDef.BodyType.DynamicBody);
					fixture.setSensor(false);
					jumpController.walkSpeed = baseWalkSpeed;
					jumpController.jumpCount = 0;
					body.setGravityScale(gravityScale);
				}
			} else {
				if(flyBuffOn) {
					this.flying = true;
					// switchToRun first restores the full-height fixture, which is then made a
					// sensor so the player passes through terrain.
					switchToRun();
					flyEffect.setVisible(true);
					runActor.setVisible(false);
					slideActor.setVisible(false);
					jumpController.jumpSpeed = 0;
					// Zeroing vertical speed and gravity holds the player at its current height
					// for the whole flight.
					body.setLinearVelocity(body.getLinearVelocity().x, 0);
					body.setGravityScale(0);
					fixture.setSensor(true);
					SM.playAssetSound(ResourcePaths.seFly);
				}
			}
		}

		if(this.magnetActive != magnetBuffOn && body != null) {
			if(this.magnetActive) {
				if(!magnetBuffOn) {
					this.magnetActive = false;
					magnetEffect.setVisible(false);
					effectGroup.setVisible(false);
					if(magnetFixture != null) {
						body.destroyFixture(magnetFixture);
						magnetFixture = null;
					}
				}
			} else {
				if(magnetBuffOn) {
					this.magnetActive = true;
					magnetEffect.setVisible(true);
					effectGroup.setVisible(true);
					if(magnetFixture == null) {
						FixtureDef fdef = new FixtureDef();
						fdef.isSensor = true;
						CircleShape shape = new CircleShape();
						// 7.8125 world units, 500 pixels at the 1/64 pixel scale used for the
						// body.
						shape.setRadius(7.8125f);
						fdef.shape = shape;
						magnetFixture = body.createFixture(fdef);
						// Box2D copies the shape into the fixture, so it can be disposed here.
						shape.dispose();
						magnetFixture.setUserData(magnetInfo);
					}
					SM.playAssetSound(ResourcePaths.seMagnet);
				}
			}
		}

		coinScale = coinBuff;
		powerScale = powerBuff;
		speedScale = speedBuff;
		// Both speeds and gravity scale together: speedScale 1.2 gives walk 720 and gravity scale
		// about 2.16. While flying, jump speed and gravity are left at 0.
		jumpController.walkSpeed = baseWalkSpeed * speedScale;
		// Flight keeps the zero take-off speed and gravity it set.
		if(!flying) jumpController.jumpSpeed = baseJumpSpeed * speedScale;
		if(body != null && !flying) {
			body.setGravityScale(gravityScale * speedScale);
		}

		// Must run after the loop so the next call measures only new distance.
		lastStageValue = LevelScoring.distanceData.getValue();
	}

	public void setShielded(boolean shield) {
		if(shielded == shield) return;
		// Losing the shield starts the blink, which also grants invincibility.
		if(shielded) {
			shieldEffect.setVisible(false);
			startBlink(2f);
		} else {
			shieldEffect.setVisible(true);
			SM.playAssetSound(ResourcePaths.seShieldCreate);
		}
		shielded = shield;
	}

	public boolean isLanded() {
		return landed;
	}

	public void markFlyBlocked(boolean b) {
		this.flyBlocked = true;
	}

	public Array<Buff> getBuffs() {
		return buffs;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setBaseSpeed(float speed) {
		baseWalkSpeed = speed;
	}

	/**
	 * updateBuffs recomputes the scale every frame.
	 */
	public void setSpeedScale(float scale) {
		speedScale = scale;
	}

	/**
	 * Off: the actor drives a frozen, inactive body, so scene2d move actions work. Call outside the
	 * world step.
	 */
	public void setPhysicsEnabled(boolean on) {
		setBodySynced(on);
		if(body != null) {
			body.setLinearVelocity(0, 0);
			body.setActive(on);
		}
	}

	public void setFinished(boolean finished) {
		controlEnabled = !finished;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if(!dying) {
			updateBuffs(delta);
			// Runs after updateBuffs, so during a boost this speed replaces the buff-scaled walk
			// speed. Example: boostTime 0.5 of 1.0 gives 600 + 120 × 0.5 = 660.
			if(boostTime > 0) {
				if(jumpController.grounded) {
					boostTime -= delta;
				}
				if(boostTime <= 0) {
					runActor.getAnimationState().setTimeScale(1);
					jumpController.walkSpeed = baseWalkSpeed;
				} else {
					jumpController.walkSpeed = baseWalkSpeed + (boostWalkSpeed - baseWalkSpeed)
						* (boostTime / boostDuration);
				}
			}
			if(invincibleTime > 0) {
				invincibleTime -= delta;
				if(invincibleTime <= 0) {
					invincibleTime = 0;
					// The blink may stop on its hidden step, so visibility is forced back on.
					this.removeAction(blinkAction);
					this.setVisible(true);
				}
			}
			if(stunTime > 0) {
				stunTime -= delta;
				if(stunTime <= 0) {
					stunTime = 0;
				}
			}
		}
		// Recorded after super.act, so it holds this frame's final x.
		lastX = getX();
	}

	@Override
	protected void positionChanged() {
		// prevY keeps the previous currentY, giving one step of vertical history.
		prevY = currentY;
		currentY = getY();

		if(body != null) {
			lastBodyY = this.getBodyY();
			// When standing on the ground the shadow sits at a fixed spot 10 px up, with no ray
			// cast.
			if(jumpController.grounded && !flying) {
				shadow.setVisible(true);
				shadow.setScale(1);
				shadow.getColor().a = 1f;
				shadow.setY(10 - shadow.getHeight() / 2f);
			} else {
				shadow.setVisible(false);
				// Cast in world units from the body centre straight down to world y −10; positions
				// are scaled by 1/64.
				world.rayCast(groundRay, (getX() + getWidth() / 2) * 0.015625f,
					(getY() + getHeight() / 2) * 0.015625f,
					(getX() + getWidth() / 2) * 0.015625f, -10);
			}
		}
	}

	private void updateSlideState(boolean sliding) {
		// Without a body nothing changes, not even the sliding flag.
		if(body == null) return;
		this.sliding = sliding;
		if(sliding) {
			if(!halfBody) {
				resetBodyFixture(true);
			}
		} else if(halfBody) {
			resetBodyFixture(false);
		}

		// Mass must be recomputed after a fixture is swapped.
		body.resetMassData();
	}

	private boolean halfBody = false;

	public boolean canStandUp() {
		// The upper sensor's touching list holds whatever overlaps the space above a slide; solid
		// land or block boxes there keep the player down.
		for(ContactInfo other : slideInfo.touching) {
			if(other.type == ContactType.StageLandPhysic || other.type == ContactType.BlockBoxs)
				return false;
		}

		return true;
	}

	public void createSlideSensor() {
		createBoxBody(this.getX(), this.getY(), this.getWidth(), this.getHeight());

		// Bullet mode gives this fast body continuous collision so it does not pass through thin
		// ground.
		body.setBullet(true);

		fixture.setDensity(1);
		fixture.setFriction(0);
		body.resetMassData();
		body.setGravityScale(gravityScale);

		FixtureDef fdef = new FixtureDef();
		fdef.isSensor = true;
		PolygonShape shape = new PolygonShape();
		// Box 86 px wide and 65 px tall centred at 97.5 px, so it covers the top half of the 130
		// px player, from 65 to 130 px.
		shape.setAsBox((getWidth() / 2 - 2) * 0.015625f, getHeight() / 4
			* 0.015625f, new Vector2(0, getHeight() / 4 * 3
			* 0.015625f), 0);
		fdef.shape = shape;
		slideSensor = body.createFixture(fdef);
		shape.dispose();
		slideSensor.setUserData(slideInfo);

		// Replaces the fixture createBoxBody made with the full-height box used by the slide swap.
		resetBodyFixture(false);
	}

	/**
	 * Builds the body at the current position and starts running right. Walker.reset clears the
	 * facing, and without it the player gets no x velocity.
	 */
	public void reset() {
		createSlideSensor();
		jumpController.setFacingLeft(false);
		runActor.getAnimationState().setAnimation(0, "run", true);
		landed = false;
		flyBlocked = false;
	}

	private void resetBodyFixture(boolean half) {
		if(body == null) return;
		// The old fixture is destroyed first, so only one main fixture exists.
		if(fixture != null) {
			body.destroyFixture(fixture);
			fixture = null;
		}

		halfBody = half;

		if(half) {
			// A slide halves the height: 90×65 px instead of 90×130 px.
			bounds.set(getX(), getY(), getWidth(), getHeight() / 2);
		} else {
			bounds.set(getX(), getY(), getWidth(), getHeight());
		}

		float hw = bounds.width * 0.015625f / 2;
		float hh = bounds.height * 0.015625f / 2;

		FixtureDef fdef = new FixtureDef();
		fdef.friction = 0;
		fdef.density = 1;
		fdef.restitution = 0;
		PolygonShape shape = new PolygonShape();
		// Offset by hh so the box's bottom edge sits at the body origin; the half box shrinks from
		// the top only.
		shape.setAsBox(hw, hh, new Vector2(0, hh), 0);
		fdef.shape = shape;
		fixture = body.createFixture(fdef);
		// The player's contactListener as user data lets contact handling find this player.
		fixture.setUserData(contactListener);
		shape.dispose();
	}

	@Override
	public void destroyBody() {
		super.destroyBody();

		flyPending = false;
		jumpReady = false;
		// Clearing the Walker here also undoes its jump count and grounded state for a rebuilt
		// body.
		jumpController.reset();
	}

	public void hitByHazard() {
		// Deferred into an action so die, which destroys the body, runs during act and not at the
		// call site, which may be a contact callback inside the world step.
		this.addAction(new CallAction() {
			@Override
			public void call() {
				if(isInvincible()) return;
				if(isStunned()) return;
				// A shield takes one hit and is used up; the blink it starts then gives
				// invincibility time.
				if(shielded) {
					setShielded(false);
					return;
				}
				SM.stopMusic();
				SM.playAssetSound(ResourcePaths.seDeadByTrap);
				die();
			}
		});
	}

	private Action blinkAction;

	public void startBlink(float duration) {
		// Loops forever in a 0.2 s on/off cycle; act removes it when invincibleTime runs out.
		invincibleTime = 2.0f;
		this.removeAction(blinkAction);
		blinkAction = Actions.repeat(-1,
			Actions.sequence(Actions.visible(false), Actions.delay(0.1f),
				Actions.visible(true), Actions.delay(0.1f)));
		this.addAction(blinkAction);
	}

	@Override
	public boolean onContact(ContactInfo other) {
		// Types in the first group always give true; player bullets, other players and unlisted
		// types give false.
		switch(other.type) {
		case BlockBoxs:
		case Bonus:
		case StageLandPhysic:
		case StageAirLandPhysic:
		case StageOtherPhysic:
		case FinishFlag:
		case OtherPhysic:
		case SnowBall:
		case SnowMan:
		case FlyBird:
			return true;
		// Enemy bullets share the trap rule: no hit while invincible, stunned or flying.
		case EnemyBullet:

		case Trap:
			return !isInvincible() && !isStunned() && !this.flying;
		// An active monster counts unless it is removed or the player is invincible; an inactive
		// one falls through to false.
		case EnemyMonster:
			Hazard hazard = (Hazard)other.data;
			if(hazard.isActive()) {
				if(hazard.isRemoved()) return false;
				return !isInvincible();
			}
		case PlayerBullet:
		case Player:
			return false;
		default:
			return false;
		}
	}

	public boolean isStunned() {
		return stunTime > 0;
	}

	public boolean isInvincible() {
		return invincibleTime > 0;
	}

	public void resetBuffs(boolean resetShield) {
		// The shield is cleared directly, without setShielded, so no blink or sound follows.
		if(resetShield && shielded) {
			shielded = false;
			shieldEffect.setVisible(false);
		}
		buffs.clear();
		// With an empty list this applies neutral multipliers at once and ends flight and magnet.
		updateBuffs(1);
	}

	public Image getShadow() {
		return shadow;
	}

	/** 死亡 */
	public void die() {
		// Runs while the body still exists, because updateSlideState and the buff teardown in
		// resetBuffs act only with a body.
		switchToRun();
		runActor.getAnimationState().setAnimation(0, "down", false);
		resetBuffs(true);
		controlEnabled = false;
		destroyBody();
		dying = true;
		this.setOrigin(Align.center);
		// Picks the fall direction from facing: a positive x scale gives −10.
		float dir = (this.getScaleX() > 0) ? -10 : 10;

		// The death callback fires on its own 2 s timer next to the fall, not when the fall ends.
		this.addAction(Actions.sequence(Actions.delay(0.3f),
			Actions.parallel(
				new GravityFallRotateAction(dir, 70, -this.getHeight() * 2, 3600),
				Actions.sequence(Actions.delay(2f), new CallAction() {
					@Override
					public void call() {
						if(deathCallback != null) {
							deathCallback.call();
						}
					}
				}))));
	}

	public void revive() {
		dying = false;
		this.jumpController.reset();
		// Scale and rotation undo the death fall. No body is built here; reset does that.
		this.setVisible(true);
		this.setScale(1f);
		this.setRotation(0f);
		controlEnabled = true;
	}

	SpineActor runActor;

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	public SpineActor getRunActor() {
		return runActor;
	}

	private SpineActor slideActor;

	String currentAnimation = "run";

	/**
	 * Tracks the name of the last animation started; jump and onRise check it.
	 */
	private AnimationState.AnimationStateListener animListener = new AnimationState.AnimationStateListener() {

		@Override
		public void start(AnimationState.TrackEntry entry) {
			currentAnimation = entry.getAnimation().getName();
		}

		@Override
		public void interrupt(AnimationState.TrackEntry entry) {
		}

		@Override
		public void end(AnimationState.TrackEntry entry) {
		}

		@Override
		public void event(AnimationState.TrackEntry entry, Event event) {
		}

		@Override
		public void dispose(AnimationState.TrackEntry entry) {
		}

		@Override
		public void complete(AnimationState.TrackEntry entry) {
		}
	};

	private FrameAnimationActor magnetEffect;

	private FrameAnimationActor shieldEffect;

	public void setPowerGainBonus(float value) {
		this.powerGainBonus = value;
	}

	public void setScoreBonus(float value) {
		this.scoreBonus = value;
	}

	public void setBuffTimeBonus(float value) {
		this.buffTimeBonus = value;
	}

	public void setItemPowerBonus(float value) {
		this.itemPowerBonus = value;
	}

	/**
	 * The power a use-item adds (role skill UseItemAddPower).
	 */
	public float getItemPowerBonus() {
		return itemPowerBonus;
	}

	public void collectItem(int score, int value, int buffId) {
		// Bonuses add to the multipliers: score 10 with coinScale 2 and scoreBonus 0.5 adds 25.
		LevelScoring.scoreData.increaseValue(score * (coinScale + scoreBonus));
		LevelScoring.powerData.increaseValue(value * (powerScale + powerGainBonus));
		// A buff is added only for a positive id that resolves to a config.
		if(buffId > 0) {
			ItemBuffConfig cfg = CM.config(ItemBuffConfig.class, buffId);
			if(cfg != null) {
				Buff b = new Buff();
				b.id = cfg.getId();
				b.level = cfg.getSkillLevel();
				b.timeLeft = cfg.getBuffTime();
				b.value = cfg.getBuffValue();
				b.type = cfg.getBuffType();
				addBuff(b);
			}
		}
	}

	private FrameAnimationActor flyEffect;

	private ContactInfo magnetInfo;

	private ContactInfo slideInfo;

	@Override
	public String toString() {
		return "{Player}";
	}

	private String runSkeletonName;
	private String slideSkeletonName;

	private RayCastCallback groundRay = new RayCastCallback() {

		@Override
		public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
			// Returning the fraction clips the ray here, so any later report is nearer and the
			// shadow ends on the nearest surface; -1 skips it, so bonus items never catch the shadow.
			if(fixture == null || fixture.getUserData() == null
				|| !(fixture.getUserData() instanceof ContactInfo)) return 0;
			
			if(((ContactInfo)fixture.getUserData()).type == ContactType.Bonus) return -1;

			// Distance in pixels from the player's centre to the hit point; negative means the
			// ground is below.
			float posY = point.y / 0.015625f
				- (getY() + getHeight() / 2);

			// The x stays put; y goes to the hit point in local coordinates, raised 10 px.
			shadow.setPosition(shadow.getX() + shadow.getWidth() / 2, getHeight() / 2 + posY,
				Align.center);
			shadow.moveBy(0, 10);
			shadow.setVisible(true);

			// Ground more than 200 px below hides the shadow.
			if(posY < 0 && -posY > 200) {
				shadow.setVisible(false);
				shadow.setScale(0);
			} else {
				// The shadow shrinks and fades with height: ground 100 px below gives scale and
				// alpha 0.5.
				float d = (posY + 200) / 200;

				shadow.setScale(d);
				shadow.getColor().a = d;
			}
			return fraction;
		}
	};
}
