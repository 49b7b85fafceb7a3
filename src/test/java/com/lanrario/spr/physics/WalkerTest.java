/*
 * Steps a real Box2D world in which a PhysicsGroup box rests on a static ground slab, and checks
 * the walker's rising, falling and grounded states and its jump count. The @Before method builds
 * the world, ground, walker and box fresh for each test and lets the box settle until grounded.
 * steps advances the world by 1/60 s and syncs the box, whose afterSync hook is the only place
 * that calls walker.update. Velocities are in metres per second and box positions in pixels, 64 to
 * a metre, so jumpSpeed 1300 becomes 1300 / 64 = 20.3125 m/s.
 */
package com.lanrario.spr.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;

/** The walker on a box standing on static ground, stepped as GameLayer steps the world (the game's gravity). */
public class WalkerTest {
    World world;
    Walker walker;
    PhysicsGroup box;

    @Before
    public void standOnGround() {
        // A gravity of 31.25 m/s² takes 31.25 / 60 ≈ 0.52 m/s off the vertical speed on each step.
        world = new World(new Vector2(0, -31.25f), true);
        BodyDef def = new BodyDef();
        // Half-extents of 10 by 0.5 around (10, 0.5) make the ground span x 0 to 20 m and y 0 to 1
        // m, so a grounded box sits at y 1 m, which is 64 px.
        def.position.set(10, 0.5f);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(10, 0.5f);
        world.createBody(def).createFixture(shape, 0);
        // The fixture keeps its own copy of the shape, so the shape can be freed here.
        shape.dispose();
        walker = new Walker();
        walker.maxJumps = 2;
        walker.jumpSpeed = 1300;
        box = new PhysicsGroup(world) {
            @Override
            public void afterSync() {
                walker.update(this);
            }
        };
        box.setSize(64, 64);
        box.createBoxBody(128, 64, 64, 64);
        // The condition is never true, so all 30 steps (half a second) run before the box must be
        // grounded.
        steps(30, () -> false);
        assertTrue(walker.isGrounded());
    }

    /**
     * Returns the 1-based step at which until first holds, checked after the sync so the walker is
     * current, or -1 once max steps have passed; callers assert a result above 0.
     */
    int steps(int max, BooleanSupplier until) {
        for (int i = 1; i <= max; i++) {
            world.step(1 / 60f, 6, 2);
            box.syncFromBody();
            if (until.getAsBoolean()) {
                return i;
            }
        }
        return -1;
    }

    float vy() {
        return box.getBody().getLinearVelocity().y;
    }

    @Test
    public void doubleJumpRisesTwiceAndLandingResetsTheJumpCount() {
        // Player.jump: walker.jump() and one more on the count, at most maxJumps.
        walker.jump();
        walker.jumpCount++;
        // The take-off waits for the next step. After it, vy is exactly 20.3125 with no loss to
        // gravity, so the speed is set after that step's physics.
        assertTrue(walker.isTakeOffPending());
        steps(1, () -> false);
        assertFalse(walker.isTakeOffPending());
        assertEquals(1300 / 64f, vy(), 0.01f);
        // After 20 more steps vy is about 20.31 - 20 × 0.52 ≈ 9.9, still rising; the mid-air jump
        // sets vy back to 20.3125 rather than adding to it.
        steps(20, () -> false);
        walker.jump();
        walker.jumpCount++;
        steps(1, () -> false);
        assertEquals(1300 / 64f, vy(), 0.01f);
        assertTrue(walker.isRising());

        assertTrue(steps(200, walker::isFalling) > 0);
        assertTrue(box.getY() > 200);
        // Both jumps stay counted while airborne; only the landing puts the count back to 0 and
        // the box back at about 64 px.
        assertEquals(2, walker.getJumpCount());
        assertTrue(steps(300, walker::isGrounded) > 0);
        assertEquals(64, box.getY(), 2);
        assertEquals(0, walker.getJumpCount());
    }

    @Test
    public void bounceKeepsItsVelocityAndWallLandingResetsTheCount() {
        // A spring sets its own velocity, then setState(1): the walker rises without jumpSpeed.
        box.getBody().setLinearVelocity(0, 29.69f);
        walker.setState(1);
        steps(1, () -> false);
        // One step takes 29.69 to 29.69 - 0.52 ≈ 29.17, so the walker keeps the spring's speed and
        // only gravity acts on it.
        assertEquals(29.69f - 31.25f / 60, vy(), 0.05f);
        assertTrue(walker.isRising());
        // setState(0) alone counts as a landing: it resets a count of 2 to 0 without any step.
        walker.jumpCount = 2;
        walker.setState(0);
        assertTrue(walker.isGrounded());
        assertEquals(0, walker.getJumpCount());
    }
}
