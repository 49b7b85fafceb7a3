/*
 * Checks how back-key presses, event messages and taps travel through the layer stack on the
 * running stage. Lay and Box write every call that reaches them into the shared static log. Each
 * test clears that log after its setup, so the assertions compare only the calls made by the steps
 * under test. Each test stores its GameRun in run so that close, run after every test, can finish
 * the activity and leave nothing for the next one.
 */
package com.badlogic.gdx.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.manager.GM;
import com.badlogic.gdx.manager.LayerM;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lanrario.g.spr.GameRun;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The layer stack on the running app's stage, with layers and dialogs that log what reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LayerStackTest {
    /**
     * Static so the nested classes can write to it; nothing resets it between tests, so each test
     * calls clear itself after its setup.
     */
    static final List<String> log = new ArrayList<>();
    /**
     * Every test must assign this, since close dereferences it after each one.
     */
    GameRun run;

    /** Closes the app (finish, so the game is disposed and LayerM emptied) before the next test starts one. */
    @After
    public void close() {
        run.activity.finish();
        run.controller.pause().stop().destroy();
    }

    /**
     * A layer whose back handler logs and then answers passBack. In the first test the upper layer
     * answers true and the lower one false, and both are logged, so a true answer lets the press
     * go on to the layer below.
     */
    static class Lay extends Layer {
        final String name;
        final boolean passBack;

        Lay(String name, boolean passBack) {
            this.name = name;
            this.passBack = passBack;
        }

        /**
         * Nothing to build: the tests add their own actors after showing the layer.
         */
        @Override
        public void initContent() {
        }

        @Override
        protected boolean childBackCall() {
            log.add(name + " back");
            return passBack;
        }

        @Override
        protected void childEventMsgHandler(LayerEventMsg msg) {
            log.add(name + " msg " + msg.id);
        }
    }

    /**
     * A dialog that logs its show and hide hooks together with its visibility at that moment;
     * hideOnShow lets a test make it hide itself inside childShow.
     */
    static class Box extends Dialog {
        final String name;
        boolean hideOnShow;

        Box(String name) {
            this.name = name;
            // Set in the constructor, so every show and hide below logs these callbacks after the
            // matching child hook, as the expected order shows.
            setShowCallBack(d -> log.add(name + " showCallBack"));
            setHideCallBack(d -> log.add(name + " hideCallBack"));
        }

        @Override
        protected void childShow() {
            log.add(name + " childShow visible=" + isVisible());
            if (hideOnShow) {
                setVisible(false);
            }
        }

        @Override
        protected void childHide() {
            log.add(name + " childHide visible=" + isVisible());
        }

        @Override
        protected void childEventMsgHandler(LayerEventMsg msg) {
            log.add(name + " msg " + msg.id);
        }
    }

    @Test
    public void backGoesToTheTopShowingDialogBeforeItsLayer() {
        run = new GameRun();
        Lay below = new Lay("below", false);
        Lay above = new Lay("above", true);
        LayerM.showAndInitLayer(below);
        LayerM.showAndInitLayer(above);
        Box first = new Box("first"), second = new Box("second");
        above.addActor(first);
        above.addActor(second);
        // Added but never shown; the expected log has no entry for it, so back passes over dialogs
        // that are not showing.
        above.addActor(new Box("never shown"));
        first.show();
        second.show();
        log.clear();

        // The first press hides second (shown last), the second press hides first, and the third
        // reaches above, which passes it down to below, where it stops.
        run.back();
        run.back();
        run.back();
        assertEquals(List.of("second childHide visible=false", "second hideCallBack",
                "first childHide visible=false", "first hideCallBack",
                "above back", "below back"), log);
        // Back on a layer calls its handler but leaves the layer on top of the stack.
        assertSame(above, run.top());
    }

    @Test
    public void messagesReachDialogsInLayersAndShowHideRunTheirCallbacks() {
        run = new GameRun();
        Lay layer = new Lay("layer", false);
        LayerM.showAndInitLayer(layer);
        Box box = new Box("box");
        layer.addActor(box);
        log.clear();

        // The expected log has the layer receiving the message before its dialog child.
        LayerM.sendEventMsgToAllLayer(new LayerEventMsg(7));
        // Hiding a box that was never shown logs nothing; the expected log goes straight from the
        // messages to childShow.
        box.hide();
        box.show();
        box.hide();
        // A dialog that hides itself in childShow (no ad to show) still runs its hide callback.
        box.hideOnShow = true;
        box.show();
        box.hide();
        assertEquals(List.of("layer msg 7", "box msg 7",
                "box childShow visible=true", "box showCallBack", "box childHide visible=false", "box hideCallBack",
                "box childShow visible=true", "box showCallBack", "box childHide visible=false", "box hideCallBack"),
                log);
    }

    @Test
    public void colorChangeBtnListenerCallsBackOnlyWhenReleasedOverItsActor() {
        run = new GameRun();
        Lay layer = new Lay("layer", false);
        LayerM.showAndInitLayer(layer);
        Group button = new Group();
        button.setBounds(100, 100, 200, 100);
        Actor label = new Actor();
        // The label lies inside the button's 200 by 100 bounds, spanning (75,25) to (125,75) in
        // the button's space; its colour is what the listener is expected to change while pressed.
        label.setBounds(75, 25, 50, 50);
        button.addActor(label);
        layer.addActor(button);
        List<Actor> clicked = new ArrayList<>();
        button.addListener(new ColorChangeBtnListener(clicked::add));

        // tap presses and releases at the button's centre, (100,50) in its own space, which falls
        // on the label.
        run.tap(button);
        assertEquals(List.of(button), clicked);

        // (100,50) is the centre; (400,50) lies past the 200 width, so a release there is outside
        // the actor.
        Vector2 in = button.localToStageCoordinates(new Vector2(100, 50));
        Vector2 out = button.localToStageCoordinates(new Vector2(400, 50));
        GM.stage.stageToScreenCoordinates(in);
        GM.stage.stageToScreenCoordinates(out);
        // Raw stage calls with no frames, so the colour is checked at once while the press is
        // held.
        GM.stage.touchDown((int) in.x, (int) in.y, 0, 0);
        assertNotEquals(Color.WHITE, label.getColor());
        GM.stage.touchUp((int) out.x, (int) out.y, 0, 0);
        // Releasing outside adds no second click, yet the colour is expected to return to white.
        assertEquals(List.of(button), clicked);
        assertEquals(Color.WHITE, label.getColor());
    }
}
