/*
 * A horizontally paged container: pages sit in pageContent pageWidth apart, and dragging over
 * eventActor, a full-size actor with a capture listener, moves that content. The listener also
 * forwards the touch to whatever the current page hits, and drops that actor's touch focus once a
 * drag passes 5 pixels. Each act runs pageMoveUpdate, which records drag speed, coasts with
 * decaying inertia, or eases the content so page pageIndex is centred at baseX;
 * pageContentShowUpdate then hides pages far from the current one. The change callbacks fire only
 * from setCurrentPage, and updatePages must run after pages is filled.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.manager.GM;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class PageHorizonScrollPanel extends Group {
    Group pageContent;
    float pageWidth = GM.stage.getWidth();
    boolean isClip;
    int pageIndex;
    /**
     * Leftover drag distance, beyond whole pages, that counts as one more page.
     */
    float pageChangeWidth = 200;
    Array<Actor> pages = new Array<Actor>();

    boolean isAutoShowUpCheck = true;
    float downContentX;
    float lastPageContentX;
    /**
     * Extra pages kept visible on each side beyond those within half the panel width.
     */
    int autoShowCalcIndexOff = 1;

    /**
     * Gets the new index whenever setCurrentPage lands on a different page. pageInactiveCall, if
     * set, gets the old index just before this, and neither fires unless pageChangeCall is set.
     */
    CallBackObj<Integer> pageChangeCall;
    // 页面切换被动调用的方法
    CallBackObj<Integer> pageInactiveCall;

    boolean isInertialMove = true;
    float inertialForce;
    /**
     * Per-frame multiplier on the coasting speed: a 20-pixel flick falls to 19, then 18.05, and
     * drops below 1 pixel, where it stops, after 59 frames.
     */
    float inertialDamping = 0.95f;
    boolean isLimitLeftRight;

    public PageHorizonScrollPanel() {
        init();
    }

    float baseX() {
        return getWidth() / 2f;
    }

    public CallBackObj<Integer> getPageChangeCall() {
        return pageChangeCall;
    }

    public void setPageChangeCall(CallBackObj<Integer> pageChangeCall) {
        this.pageChangeCall = pageChangeCall;
    }

    public boolean isInertialMove() {
        return isInertialMove;
    }

    public void setInertialMove(boolean inertialMove) {
        isInertialMove = inertialMove;
    }

    public float getInertialDamping() {
        return inertialDamping;
    }

    public void setInertialDamping(float inertialDamping) {
        this.inertialDamping = inertialDamping;
    }

    public CallBackObj<Integer> getPageInactiveCall() {
        return pageInactiveCall;
    }

    public void setPageInactiveCall(CallBackObj<Integer> pageInactiveCall) {
        this.pageInactiveCall = pageInactiveCall;
    }

    public void setInertialForce(float inertialForce) {
        this.inertialForce = inertialForce;
    }

    public float getInertialForce() {
        return inertialForce;
    }

    public boolean isLimitLeftRight() {
        return isLimitLeftRight;
    }

    public void setLimitLeftRight(boolean limitLeftRight) {
        isLimitLeftRight = limitLeftRight;
    }

    @Override
    public void act(float delta) {
        //惯性动画;
        pageMoveUpdate(delta);
        pageContentShowUpdate();
        super.act(delta);
    }


    /**
     * Visibility is recomputed only when the content x has changed since the last call. With width
     * 720 and pageWidth 720, Math.round(0.5) gives 1, so with an offset of 1, pages pageIndex-2 to
     * pageIndex+2 stay visible.
     */
    public void pageContentShowUpdate() {
        if (!isAutoShowUpCheck) {
            return;
        } else if (pages.size <= 0) {
            return;
        }
        if (pageContent.getX() == lastPageContentX) {
            return;
        }
        lastPageContentX = pageContent.getX();
        int firstShown = pageIndex - Math.round((getWidth() / 2f) / pageWidth) - autoShowCalcIndexOff;
        int lastShown = pageIndex + Math.round((getWidth() / 2f) / pageWidth) + autoShowCalcIndexOff;
        for (int i = 0; i < pages.size; i++) {
            Actor page = pages.get(i);
            if (i >= firstShown && i <= lastShown) {
                page.setVisible(true);
            } else {
                page.setVisible(false);
            }
        }
    }

    /**
     * Picks the page nearest the centre while coasting: with baseX 360, pageWidth 720 and content
     * x -800, round(1160 / 720) gives 2. With isLimitLeftRight, content past either end is pinned
     * there and the end page is selected.
     */
    private void UpdateMoveXToPage() {
        if (isLimitLeftRight) {
            if (pageContent.getX() > baseX()) {
                pageContent.setX(baseX());
                setCurrentPage(0, false);
                return;
            } else if (pageContent.getX() < -pageWidth * (pages.size - 1) + baseX()) {
                pageContent.setX(-pageWidth * (pages.size - 1) + baseX());
                setCurrentPage(pages.size - 1, false);
                return;
            }
        }
        int index = Math.round(-(pageContent.getX() - baseX()) / pageWidth);
        if (index < 0) {
            index = 0;
        }
        if (index >= pages.size) {
            index = pages.size - 1;
        }
        setCurrentPage(index, false);
    }

    public void pageMoveUpdate(float delta) {
        // While dragging, the force becomes the last frame's drag step, so on release the content
        // keeps that velocity; with inertial move off it stays 0.
        if (isDraging) {
            inertialForce = isInertialMove ? (currentDragMoveX - lastDragMoveX) : 0;
            lastDragMoveX = currentDragMoveX;
            return;
        }
        // Coasting moves by the force, damps it and updates the page index. The force is zeroed
        // when it would push further past either end, so the content can overshoot but does not
        // keep going.
        if (inertialForce != 0) {
            pageContent.moveBy(inertialForce, 0);
            inertialForce *= inertialDamping;
            UpdateMoveXToPage();
            if (pageContent.getX() > baseX() && inertialForce > 0) {
                inertialForce = 0;
            } else if (pageContent.getX() < -pageWidth * (pages.size - 1) + baseX() && inertialForce < 0) {
                inertialForce = 0;
            }
            if (Math.abs(inertialForce) < 1) {
                inertialForce = 0;
            }
            return;
        }
        // At rest the content eases toward the current page's x. The factor delta / (1/60) * 0.1
        // closes 10% of the gap per frame at 60 fps (a gap of 100 shrinks by 10) and grows with
        // longer frames; gaps under 1 pixel snap.
        float pageX = calcPageX();
        if (pageContent.getX() != pageX) {
            float gapX = pageX - pageContent.getX();
            if (Math.abs(gapX) < 1) {
                pageContent.setX(pageX);
                return;
            }
            pageContent.setX(pageContent.getX() + gapX * ((delta / (1f / 60f)) * 0.1f));
        }
    }

    private void init() {
        // Children are drawn without the group's own transform. eventActor is added after
        // pageContent, so it lies above the pages and receives touches on them.
        setTransform(false);
        pageContent = U.groupUntransform();
        addActor(pageContent);
        U.stageSize(eventActor);
        addActor(eventActor);
        eventActor.addCaptureListener(inputListener);
        U.centerBy(eventActor, this);
    }

    @Override
    protected void sizeChanged() {
        // eventActor follows the panel's size, so drags are taken over the whole panel.
        eventActor.setSize(getWidth(), getHeight());
        U.centerBy(eventActor, this);
    }

    @Override
    protected void positionChanged() {
        U.centerBy(eventActor, this);
    }

    /**
     * Resets pageIndex to 0 without firing callbacks and places the content at x 0, from which act
     * eases it to baseX. Each page's centre is set to x = pageWidth * i, y 0, inside content
     * raised to half the panel height.
     */
    public void updatePages() {
        pageIndex = 0;
        pageContent.clear();
        pageContent.setWidth(pageWidth * Math.max(0, pages.size - 1) + 1);
        pageContent.setPosition(0, getHeight() / 2f);
        for (int i = 0; i < pages.size; i++) {
            Actor page = pages.get(i);
            pageContent.addActor(page);
            page.setPosition(pageWidth * i, 0, Align.center);
        }
    }

    public Actor getEventActor() {
        return eventActor;
    }

    /**
     * Clamps index into the page range, giving 0 for an empty list. With immediately, the content
     * jumps; otherwise pageMoveUpdate eases it there once no drag or coasting is running.
     */
    public void setCurrentPage(int index, boolean immediately) {
        pageIndex = index;
        if (pageIndex >= pages.size) {
            pageIndex = pages.size - 1;
        }
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        if (immediately) {
            pageContent.setX(calcPageX());
        }
        if (pageChangeCall != null) {
            if (lastCachePageIndex != pageIndex) {
                if (pageInactiveCall != null && lastCachePageIndex >= 0) {
                    pageInactiveCall.call(lastCachePageIndex);
                }
                lastCachePageIndex = pageIndex;
                pageChangeCall.call(lastCachePageIndex);
            }
        }
    }

    /**
     * Content x that puts page pageIndex at baseX: pageWidth 720, index 2 and baseX 360 give
     * -1080.
     */
    private float calcPageX() {
        return -pageWidth * pageIndex + baseX();
    }

    public float getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(float pageWidth) {
        this.pageWidth = pageWidth;
    }

    /**
     * Last index reported to the callbacks. -1 means none yet, so pageInactiveCall is skipped on
     * the first change.
     */
    int lastCachePageIndex = -1;

    public boolean isAutoShowUpCheck() {
        return isAutoShowUpCheck;
    }

    public void setAutoShowUpCheck(boolean autoShowUpCheck) {
        isAutoShowUpCheck = autoShowUpCheck;
    }

    public int getAutoShowCalcIndexOff() {
        return autoShowCalcIndexOff;
    }

    public void setAutoShowCalcIndexOff(int autoShowCalcIndexOff) {
        this.autoShowCalcIndexOff = autoShowCalcIndexOff;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public Array<Actor> getPages() {
        return pages;
    }

    public float getPageChangeWidth() {
        return pageChangeWidth;
    }

    public void setPageChangeWidth(float pageChangeWidth) {
        this.pageChangeWidth = pageChangeWidth;
    }

    public boolean isClip() {
        return isClip;
    }

    public void setClip(boolean isClip) {
        this.isClip = isClip;
    }


    boolean isDraging;
    float dragDownX;
    float currentDragMoveX;
    float lastDragMoveX;

    int dragPageIndex;
    Actor eventActor = new Actor();

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Flushing before clipBegin keeps sprites batched earlier out of the clip, and flushing
        // after draws the children before the clip ends. If clipBegin returns false, the children
        // draw unclipped.
        if (isClip) {
            batch.flush();
            if (clipBegin()) {
                super.draw(batch, parentAlpha);
                batch.flush();
                clipEnd();
            } else {
                super.draw(batch, parentAlpha);
            }
        } else {
            super.draw(batch, parentAlpha);
        }
    }

    /**
     * Holds the actor the current page hit on touch down, so a drag can take its touch focus away.
     */
    InputListener inputListener = new InputListener() {
        Actor lastFireActor;
        Vector2 pos = new Vector2();

        // Remembers the start x, content x and page, then converts the point from eventActor to
        // the current page's coordinates and fires the event on the actor hit there. Returning
        // true keeps drag and up events coming to this listener.
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            isDraging = true;
            dragDownX = x;
            lastDragMoveX = x;
            currentDragMoveX = x;
            dragPageIndex = pageIndex;
            downContentX = pageContent.getX();
            if (pages.size > 0) {
                Actor actor = pages.get(pageIndex);
                pos.set(x, y);
                eventActor.localToStageCoordinates(pos);
                actor.stageToLocalCoordinates(pos);
                lastFireActor = actor.hit(pos.x, pos.y, true);
                if (lastFireActor != null) {
                    lastFireActor.fire(event);
                }
            }
            return true;
        }

        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            float dragX = x - dragDownX;
            currentDragMoveX = x;
            // Past 5 pixels the touch counts as a drag, and cancelling the forwarded actor's touch
            // focus stops it getting the rest of this touch.
            if (Math.abs(dragX) > 5) {
                if (lastFireActor != null) {
                    lastFireActor.getStage().cancelTouchFocus(lastFireActor);
                    lastFireActor = null;
                }
            }
            pageContent.setX(downContentX + dragX);
            if (isLimitLeftRight) {
                if (pageContent.getX() > baseX()) {
                    pageContent.setX(baseX());
                } else if (pageContent.getX() < -pageWidth * (pages.size - 1) + baseX()) {
                    pageContent.setX(-pageWidth * (pages.size - 1) + baseX());
                }
            }
            // Whole pages dragged, plus one more once the remainder passes pageChangeWidth. The
            // int casts truncate toward zero. With pageWidth 720 and change width 200, dragX -900
            // gives +1 page, while dragX -1000 gives +2.
            int page = (int) (dragX / pageWidth);
            int extraPage = (int) (dragX % pageWidth / pageChangeWidth);
            if (extraPage > 1) {
                extraPage = 1;
            }
            if (extraPage < -1) {
                extraPage = -1;
            }
            // Dragging left (negative dragX) raises the index.
            setCurrentPage(dragPageIndex - (page + extraPage), false);

        }

        ;

        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // With the drag over, pageMoveUpdate's next call uses the last drag step as inertia.
            isDraging = false;
        }
    };

}
