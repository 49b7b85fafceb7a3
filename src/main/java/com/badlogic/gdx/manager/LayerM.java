/*
 * Static facade over a lazily created singleton that keeps an ordered list of Layer actors inside
 * one root Group; the last layer added is the top one. ExGameMain adds the root group and the
 * back-key listener to the stage. The static methods delegate to the underscore instance methods.
 * Transitions fade a black mask in, dispose all layers, show the new one and fade a second mask
 * out.
 */
package com.badlogic.gdx.manager;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.layer.Layer;
import com.badlogic.gdx.layer.LayerEventMsg;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.SnapshotArray;

public class LayerM {

  /**
   * Created on the first static call and nulled by dispose(), so the next call after disposal
   * builds a new manager with an empty layer list.
   */
  private static LayerM instance;

  private static LayerM getInstance() {
    if (instance == null) {
      instance = new LayerM();
    }
    return instance;
  }

  public static void dispose() {
    if (instance != null) {
      instance._dispose();
      instance = null;
    }
  }

  SnapshotArray<Layer> layers = new SnapshotArray<Layer>();
  Group layerMActor;
  /**
   * For Back or Escape, calls backCall on the layers from top to bottom; the first one returning
   * false stops the walk and marks the event handled. If every layer returns true, or the key
   * differs, the event is left unhandled.
   */
  InputListener layerMInputListener = new InputListener() {
    @Override
    public boolean keyDown(InputEvent event, int keycode) {
      if (event.getKeyCode() == Keys.BACK || event.getKeyCode() == Keys.ESCAPE) {
        for (int i = layers.size - 1;i >= 0;i--) {
          if (!layers.get(i).backCall()) {
            return true;
          }
        }
      }
      return false;
    }
  };

  public static Layer addLayer(Layer layer) {
    return getInstance()._addLayer(layer);
  }

  public static void removeDisposeLayer(Layer layer) {
    getInstance()._removeDisposeLayer(layer);
  }

  public static Layer removeLayer(Layer layer) {
    return getInstance()._removeLayer(layer);
  }

  public static SnapshotArray<Layer> layers() {
    return getInstance().layers;
  }

  public static Group layerMActor() {
    return getInstance().layerMActor;
  }

  public static InputListener layerMInputListener() {
    return getInstance().layerMInputListener;
  }

  public static void clearCurrentAndTransLayerTo(final Layer layer) {
    getInstance()._clearCurrentAndTransLayerTo(layer);
  }

  public static void disposeLayers() {
    getInstance()._disposeLayers();
  }

  public static void showAndInitLayer(Layer layer) {
    getInstance()._showAndInitLayer(layer);
  }

  public static void sendEventMsgToAllLayer(LayerEventMsg eventMsg) {
    getInstance()._sendEventMsgToAllLayer(eventMsg);
  }

  public static Layer getLastLayer() {
    return getInstance()._getLastLayer();
  }

  private LayerM() {
    layerMActor = new Group();
    // Without transform the group draws its children without flushing the batch to apply a
    // transform matrix.
    layerMActor.setTransform(false);
  }

  /**
   * The first mask fades to black over 0.2s, then the callback swaps layers and removes that mask.
   * The new layer is added above the first mask, so a second, fully black mask is placed over it
   * and fades out over 0.2s before removing itself.
   */
  public void _clearCurrentAndTransLayerTo(final Layer layer) {
    final Image mask = U.createMask();
    mask.setColor(Color.BLACK);
    // Alpha starts at 0 so fadeIn rises from fully transparent.
    mask.getColor().a = 0;
    layerMActor.addActor(mask);
    mask.addAction(Actions.sequence(Actions.fadeIn(0.2f), new CallAction() {
      @Override
      public void call() {
        _disposeLayers();
        _showAndInitLayer(layer);
        final Image mask = U.createMask();
        mask.setColor(Color.BLACK);
        layerMActor.addActor(mask);
        mask.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
      }
    } , Actions.removeActor()));
  }

  /**
   * Disposes the bottom layer first and repeats until the list is empty.
   */
  public void _disposeLayers() {
    while (layers.size > 0) {
      _removeDisposeLayer(layers.first());
    }
  }

  /**
   * The layer is added before initContent, so it is already in the list and under the root group
   * while its content is built.
   */
  public Layer _showAndInitLayer(Layer layer) {
    _addLayer(layer);
    layer.initContent();
    return layer;
  }

  public Layer _addLayer(Layer layer) {
    // Compares by identity; adding a layer already present neither moves it to the top nor
    // attaches it twice.
    if (!layers.contains(layer, true)) {
      layers.add(layer);
      layerMActor.addActor(layer);
    }
    return layer;
  }

  public void _sendEventMsgToAllLayer(LayerEventMsg eventMsg) {
    for (Layer layer: layers) {
      layer.reciveEventMsg(eventMsg);
    }
  }

  /**
   * Null when there are no layers.
   */
  public Layer _getLastLayer() {
    if (layers.size == 0) {
      return null;
    }
    return layers.get(layers.size - 1);
  }

  /**
   * Detaches without disposing, so the caller still owns the layer and can add it again.
   */
  public Layer _removeLayer(Layer layer) {
    layers.removeValue(layer, true);
    layerMActor.removeActor(layer);
    return layer;
  }

  public void _removeDisposeLayer(Layer layer) {
    layers.removeValue(layer, true);
    layerMActor.removeActor(layer);
    // Disposed only after it is off the list and out of the group.
    layer.dispose();
  }

  private void _dispose() {
    _disposeLayers();
  }

  public static void transLayerTo(Layer layer) {
    LayerM.clearCurrentAndTransLayerTo(layer);
  }

}
