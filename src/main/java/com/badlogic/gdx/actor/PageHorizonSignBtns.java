/*
 * A row of page indicator boxes, centred on x 0 and spaced btnOff apart, with one shown as
 * selected. In replace mode the selected box's drawable is swapped to the on image; otherwise a
 * separate on image sits above the boxes, centred on the chosen one and shifted by boxOnCenterOff.
 * Clicking a box sends its index to the linked PageHorizonScrollPanel and to pageSignBtnClick.
 * initSize must run before resetSize or setCurrentSignOn, since both read boxs.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;

public class PageHorizonSignBtns extends Group {
    PageHorizonScrollPanel phsp;

    TextureRegion trBoxOn;
    TextureRegion trBoxOff;

    Image[] boxs;
    Image onSign;
    float btnOff;
    TextureRegionDrawable dBoxOff;
    TextureRegionDrawable dBoxOn;

    public CallBackObj<Integer> pageSignBtnClick;

    Vector2 boxOnCenterOff = new Vector2(0, 0);
    boolean isReplace;

    public PageHorizonSignBtns(TextureRegion trBoxOn, TextureRegion trBoxOff,
                               float btnOff,
                               boolean isReplace
    ) {
        // Drawables are built here, before any box is created from them.
        setTransform(false);
        setBoxOff(trBoxOff);
        setBoxOn(trBoxOn);
        this.btnOff = btnOff;
        this.isReplace = isReplace;
    }

    /**
     * Changes the box count while keeping existing boxes and re-centring the kept ones for the new
     * count. Growing creates the new boxes, and shrinking removes the extras from the group. An
     * equal count changes nothing but the layer order below.
     */
    public void resetSize(int count) {
        if (boxs.length < count) {
            Image[] resized = new Image[count];
            for (int i = 0; i < boxs.length; i++) {
                resized[i] = boxs[i];
            }
            boxs = resized;
            // This centres the row. With 4 boxes, middleIndex = 1.5, so the offsets are -1.5, -0.5, 0.5 and
            // 1.5 times btnOff.
            float middleIndex = count / 2f - 0.5f;
            for (int i = 0; i < boxs.length; i++) {
                if (boxs[i] != null) {
                    boxs[i].setPosition((i - middleIndex) * btnOff, 0, Align.center);
                } else {
                    CreateSignBtn(i, middleIndex);
                }
            }
        } else if (boxs.length > count) {
            Image[] resized = new Image[count];
            float middleIndex = count / 2f - 0.5f;
            for (int i = 0; i < boxs.length; i++) {
                if (i < count) {
                    resized[i] = boxs[i];
                    boxs[i].setPosition((i - middleIndex) * btnOff, 0, Align.center);
                } else {
                    boxs[i].remove();
                }
            }
            boxs = resized;
        }
        if (!isReplace) {
            // Keeps the separate on image above any newly added boxes.
            onSign.setZIndex(getChildren().size);
        }
    }

    /**
     * Each box stores its own index as its user object, which the click listener reads back.
     */
    private void CreateSignBtn(int i, float middleIndex) {
        Image box = new Image(dBoxOff);
        boxs[i] = box;
        addActor(box);
        box.setPosition((i - middleIndex) * btnOff, 0, Align.center);
        box.addListener(pageSignClick);
        box.setUserObject(i);
    }

    /**
     * Builds count boxes from scratch and puts the on sign on box 0, so count must be at least 1.
     */
    public void initSize(int count) {
        this.boxs = new Image[count];
        float middleIndex = boxs.length / 2f - 0.5f;
        for (int i = 0; i < boxs.length; i++) {
            CreateSignBtn(i, middleIndex);
        }
        if (!isReplace) {
            onSign = new Image(dBoxOn);
            addActor(onSign);
            U.centerTo(onSign, boxs[0]);
            onSign.moveBy(boxOnCenterOff.x, boxOnCenterOff.y);
        } else {
            onSign = boxs[0];
        }

    }

    ColorChangeBtnListener pageSignClick = new ColorChangeBtnListener(
            new CallBackObj<Actor>() {
                public void call(Actor data) {
                    // The page is set without jumping, so the linked panel slides to it.
                    int index = (Integer) data.getUserObject();
                    if (phsp != null) {
                        phsp.setCurrentPage(index, false);
                    }
                    if (pageSignBtnClick != null) {
                        pageSignBtnClick.call(index);
                    }
                }
            }
    );

    /**
     * index must lie within boxs. In overlay mode the on image is re-centred and then shifted by
     * boxOnCenterOff.
     */
    public void setCurrentSignOn(int index) {
        if (isReplace) {
            onSign.setDrawable(dBoxOff);
            onSign = boxs[index];
            onSign.setDrawable(dBoxOn);
        } else {
            U.centerTo(onSign, boxs[index]);
            onSign.moveBy(boxOnCenterOff.x, boxOnCenterOff.y);
        }
    }

    public void SetLinkedPageScrollPanel(PageHorizonScrollPanel phsp) {
        this.phsp = phsp;
    }

    public TextureRegion getBoxOn() {
        return trBoxOn;
    }

    /**
     * Builds the drawable used for the selected state from this point on.
     */
    public void setBoxOn(TextureRegion trBoxOn) {
        this.trBoxOn = trBoxOn;
        dBoxOn = new TextureRegionDrawable(this.trBoxOn);
    }

    public TextureRegion getBoxOff() {
        return trBoxOff;
    }

    public void setBoxOff(TextureRegion trBoxOff) {
        this.trBoxOff = trBoxOff;
        dBoxOff = new TextureRegionDrawable(this.trBoxOff);
    }

    /**
     * Applied the next time the on image is placed.
     */
    public void setBoxOnCenterOff(float x, float y) {
        this.boxOnCenterOff.set(x, y);
    }
}
