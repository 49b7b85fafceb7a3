/*
 * Static holder for state shared across managers: the stage, the design pixel size, the act and
 * draw nanosecond timings written by ExGameMain.render, the logger, and the lists GMAction walks
 * each frame. cache and getCache forward to ExGameMain.I, so they need a live game instance.
 */
package com.badlogic.gdx.manager;

import com.badlogic.gdx.apis.Logger;
import com.badlogic.gdx.listener.TimeUpdateListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

public class GM {

  /**
   * Actors here are acted on each running frame by ExGameMain and removed once they have no
   * actions left.
   */
  public static final Array<Actor> actionActors = new Array<Actor>();
  public static final Array<TimeUpdateListener> timeUpdateListeners = new Array<TimeUpdateListener>();

  public static Stage stage;
  public static int gamePixelWidth;
  public static int gamePixelHeight;
  public static long stageActUseTime;
  public static long stageDrawUseTime;

  public static Logger logger;



  public static void cache(Object key,Object value) {
    ExGameMain.I.cache(key, value);
  }

  public static Object getCache(Object key) {
    return ExGameMain.I.getCache(key);
  }

}
