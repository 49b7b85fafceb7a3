/*
 * Watches stage touches for a drag that visits the corners in a fixed order and shows the hidden
 * gift when it completes. The touch must start in the top-left zone. Dragging through top-right,
 * bottom-right, bottom-left, top-right, bottom-right and back to top-left moves a step counter
 * from 1 to 6, then calls Helper.showHiddenGift. The corner zones lie 50 units in from the stage
 * edges.
 */
package com.badlogic.gdx.api;

import com.badlogic.gdx.manager.GM;
import com.badlogic.gdx.manager.RM;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Disposable;

public class HiddenGift implements Disposable {
            /**
             * Reuses the instance cached under the fixed key, creating and registering it on first
             * use; each call then adds its listener to the stage.
             */
            public static void addHiddenGift() {
                HiddenGift g = (HiddenGift) RM.getCache("VVM1120");
                if (g == null) {
                    g = new HiddenGift();
                    RM.addDisposable("VVM1120", g);
                }
                GM.stage.addListener(g.input);
            }

            @Override
            public void dispose() {

            }

            /**
             * Thresholds in stage coordinates, where y grows upward, so the top zone is y above
             * topY and the bottom zone is y below bottomY.
             */
            float leftX;
            float rightX;
            float topY;
            float bottomY;

            /**
             * 隐藏礼品
             */

            InputListener input = new InputListener() {

                // 0 means no gesture is in progress; 1 to 6 count the corners reached in order.
                private int step = 0;

                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    // Returning true claims the touch, so later drag events from it reach
                    // touchDragged.
                    if (x < leftX && y > topY) {// 左上
                        event.setBubbles(true);
                        step = 1;
                        return true;
                    }
                    // Elsewhere the default returns false, so drags from that touch are not
                    // tracked and step keeps its old value.
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y,
                                         int pointer) {
                    if (x < leftX && y > topY) {// 左上
                        // Completing the path shows the gift once; the path starts over.
                        if (step == 6) {
                            step = 0;
                            Helper.showHiddenGift();
                        }
                    } else if (x > rightX && y > topY) {// 右上

                        // A corner reached out of order leaves step unchanged rather than
                        // resetting it; for example, top-right at step 3 stays at 3.
                        if (step == 1) {
                            step = 2;
                        } else if (step == 4) {
                            step = 5;
                        }
                    } else if (x > rightX && y < bottomY) {// 右下
                        if (step == 2) {
                            step = 3;
                        } else if (step == 5) {
                            step = 6;
                        }
                    } else if (x < leftX && y < bottomY) {// 左下
                        if (step == 3) {
                            step = 4;
                        }
                    }
                }

            };

            {
                // Runs once at construction, so the zones keep the stage size from that moment and
                // do not follow later resizes.
                leftX = 50;
                rightX = GM.stage.getWidth() - 50;
                topY = GM.stage.getHeight() - 50;
                bottomY = 50;
            }
        }
