package com.badlogic.gdx.manager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.apis.Logger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.HashMap;
import java.util.Map;

public abstract class ExGameMain implements ApplicationListener {
  protected Batch batch;
  protected Stage stage;
  protected Viewport viewport;
  /**
   * True only when stageInit created the SpriteBatch itself; dispose() frees the batch only in
   * that case, so a batch a subclass assigned is left to whoever made it.
   */
  protected boolean isBatchOwnDispose;
  protected boolean isGameRunning;
  /**
   * Set in create(), restored in render() if it was cleared, and nulled in dispose(); GM.cache and
   * GM.getCache go through it, so they fail while it is null.
   */
  public static ExGameMain I;
  /**
   * Backs GM.cache; a HashMap, so a repeated key overwrites the old value. It is cleared in
   * dispose().
   */
  protected Map<Object, Object> cacheMap = new HashMap<Object, Object>();

  public void cache(Object key,Object value){
    cacheMap.put(key,value);
  }
  public Object getCache(Object key){
    return cacheMap.get(key);
  }
  @Override
  public void create() {
    I = this;
    this.isGameRunning = true;
    Gdx.gl.glClearColor(0, 0, 0, 1);
    // Makes the Android back key arrive as an input event, so the LayerM key listener that
    // stageInit attaches can handle it.
    Gdx.input.setCatchBackKey(true);
    // Order matters: values set here, such as GM.gamePixelWidth, are read by stageInit, and
    // managersInit builds the LayerM root group before stageInit adds it to the stage.
    initialzeValueSet();
    managersInit();
    stageInit();
    stageStart();
  }

  public boolean isGameRunning() {
    return isGameRunning;
  }

  public void setGameRunning(boolean isGameRunning) {
    this.isGameRunning = isGameRunning;
  }

  public abstract void initialzeValueSet();

  public abstract void stageStart();

  public static final String DEBUG_LABEL_NAME = "DebugLabel";

  /**
   * Adds the label at 10,10 aligned bottom-left and names it so it can be found by name; the
   * attached action adds up per-frame timings and rewrites the text every updateDelay seconds.
   */
  public void setLabelToDebugLabel(final Label debugLabel, final float updateDelay) {
    stage.addActor(debugLabel);
    debugLabel.setName(DEBUG_LABEL_NAME);
    debugLabel.setAlignment(Align.bottomLeft);
    debugLabel.setPosition(10, 10);
    debugLabel.addAction(new Action() {

      float actUseTime ;
      float drawUseTime ;
      StringBuilder sb = new StringBuilder();
      // Starts at updateDelay, so the first act call already satisfies the check below and fills
      // the text at once.
      float dtUpdate = updateDelay;
      int useTimeCount;
      @Override
      public boolean act(float delta) {
        dtUpdate += delta;
        // These GM values are nanoseconds written by render(); they are summed here and averaged
        // over useTimeCount frames when the text is rebuilt.
        actUseTime += GM.stageActUseTime;
        drawUseTime += GM.stageDrawUseTime;
        useTimeCount ++;
        if (dtUpdate >= updateDelay) {
          dtUpdate = 0;
          sb.delete(0,sb.length());
          // Summed nanoseconds divided by 1000000 give ms per frame, e.g. 30 frames totalling
          // 60000000 ns of act time show 2.0 ms; memory figures are divided by 1000 and labelled
          // KB.
          sb
              .append("FPS:").append(Gdx.graphics.getFramesPerSecond())
				      .append("\nActUseTime:").append(actUseTime/1000000f/useTimeCount).append(" ms")
				      .append("\nDrawUseTime:").append(drawUseTime/1000000f/useTimeCount).append(" ms")
				      .append("\nUseMemory:").append(Gdx.app.getJavaHeap() / 1000).append("KB")
              .append("\nFreeMemory:").append(Runtime.getRuntime().freeMemory() / 1000).append("KB")
              .append("\nTotalMemory:").append(Runtime.getRuntime().totalMemory() / 1000).append("KB");
          debugLabel.setText(sb);
          actUseTime = 0;
          drawUseTime = 0;
          useTimeCount = 0;
        }
        // Returning false means the action never completes, so it stays on the label and runs
        // every frame.
        return false;
      }

    });

  }

  /**
   * Fills in a 1280x720 design size when the GM size is not positive, and creates viewport, batch
   * and stage only if they were not assigned earlier. It then routes input to the stage, adds the
   * LayerM root group and its back-key listener, and publishes the stage to GM.
   */
  protected void stageInit() {
    if(GM.gamePixelWidth<=0){
      GM.gamePixelWidth = 1280;
    }
    if(GM.gamePixelHeight<=0){
      GM.gamePixelHeight = 720;
    }
    if(viewport==null){
      viewport = new ExtendViewport(GM.gamePixelWidth, GM.gamePixelHeight);
    }
    if(batch==null){
      batch = new SpriteBatch();
      isBatchOwnDispose = true;
    }
    if(stage==null){
      stage = new Stage(viewport, batch);
    }
    Gdx.input.setInputProcessor(stage);
    stage.addActor(LayerM.layerMActor());
    stage.addListener(LayerM.layerMInputListener());
    GM.stage = stage;
  }

  private long renderStartTime;
  protected void managersInit() {
    if(GM.logger==null){
      // Default logger used only when none is set; each method prints just the message to standard
      // output, without the tag or the exception.
      GM.logger = new Logger() {
        @Override
        public void log(String tag, String message) {
          System.out.println(message);
        }

        @Override
        public void log(String tag, String message, Throwable exception) {
          System.out.println(message);

        }

        @Override
        public void error(String tag, String message) {
          System.out.println(message);
        }

        @Override
        public void error(String tag, String message, Throwable exception) {
          System.out.println(message);
        }

        @Override
        public void debug(String tag, String message) {
          System.out.println(message);
        }

        @Override
        public void debug(String tag, String message, Throwable exception) {
          System.out.println(message);
        }
      };
    }
    RM.getAsset();
    SM.getCurrentMusicPathName();
    // Calling layerMActor() here forces the LayerM singleton and its root Group to be created
    // before stageInit uses them.
    LayerM.layerMActor();
  }

  protected void managersDispose() {
    RM.dispose();
    SM.dispose();
    LayerM.dispose();
  }

	@Override
  public void dispose() {
    // Subclass cleanup runs first, while the stage, batch and managers still exist.
    childDispose();
    if (batch != null && isBatchOwnDispose) {
    	try { batch.dispose();
    	} catch (Exception e) { e.printStackTrace(); }
    	batch = null;
    }
   
    if (stage != null) {
    	try { stage.dispose();
    	} catch (Exception e) { e.printStackTrace(); }
    	stage = null;
    }
    
    // Managers are disposed after the stage; LayerM.dispose disposes the remaining layers and
    // drops its singleton, so a later create() builds a fresh one.
    managersDispose();

    cacheMap.clear();

    I = null;
  }

  public abstract void childDispose();

  @Override
  public void pause() {
    this.isGameRunning = false;
  }

  @Override
  public void render() {
    if(GM.stage==null){
      GM.stage = stage;
    }
    if (I == null) {
      I = this;
    }

    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    // Act time covers GMAction plus stage.act; draw time is what remains from renderStartTime up
    // to the end of stage.draw(), with act time subtracted.
    renderStartTime = System.nanoTime();

    deltaTime = Gdx.graphics.getDeltaTime();
    // While paused, nothing is advanced but the stage is still drawn, so the last frame stays on
    // screen.
    if (isGameRunning) {
      GMAction(deltaTime);
      stage.act(deltaTime);
    }
    GM.stageActUseTime = System.nanoTime()-renderStartTime;

    stage.draw();
    GM.stageDrawUseTime = System.nanoTime()-renderStartTime-GM.stageActUseTime;
  }

  float deltaTime;

  /**
   * Listeners update first, in index order; an exception thrown by one is caught and ignored so
   * the later ones still run. Then every action actor acts, and a second pass drops the actors
   * with no actions left.
   */
  private void GMAction(float delta) {
    if (GM.timeUpdateListeners.size > 0) {
      for (int i = 0;i < GM.timeUpdateListeners.size;i++) {
        try {
          GM.timeUpdateListeners.get(i).update(delta);
        } catch (Exception e) {

        }
      }
    }

    if (GM.actionActors.size > 0) {
      for (int i = 0;i < GM.actionActors.size;i++) {
        GM.actionActors.get(i).act(delta);
      }
      // drop actors whose actions have all finished
      for (int i = 0;i < GM.actionActors.size;i++) {
        if (!GM.actionActors.get(i).hasActions()) {
          GM.actionActors.removeIndex(i);
          // removeIndex shifts later items down, so the same index is checked again; e.g. with
          // [A,B] both finished, A is removed at 0, i returns to 0, and B is removed there.
          i--;
        }
      }
    }

  }

  @Override
  public void resize(int width, int height) {
    // The true argument re-centres the camera on the new viewport size.
    stage.getViewport().update(width, height, true);
  }

  @Override
  public void resume() {
    // Lets render() advance GMAction and stage.act again after pause() stopped them.
    this.isGameRunning = true;
  }

}
