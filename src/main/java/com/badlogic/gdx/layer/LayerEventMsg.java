package com.badlogic.gdx.layer;

/**
 * A message sent to the layers by LayerM.sendEventMsgToAllLayer. Handlers tell messages apart by
 * identity, so each kind of message is one shared instance.
 */
public class LayerEventMsg {
	public final int id;

	public LayerEventMsg(int id) {
		this.id = id;
	}
}
