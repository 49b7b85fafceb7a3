package com.badlogic.gdx.util;

import com.badlogic.gdx.action.OriginAction;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class AppendAction {
	
	public static OriginAction origin(int origin) {
		return new OriginAction(origin);
	}

	public static OriginAction origin(float x, float y) {
		return new OriginAction(x, y);
	}
	
	/**
	 * 产生一个弹跳效果
	 * @param rep
	 *            重复次数，-1为无限循环
	 * @param scaleX
	 *            起跳前及落地时的x缩放
	 * @param scaleY
	 *            起跳前及落地时的y缩放
	 * @param scaleDuration
	 *            压缩及恢复原始缩放的时间
	 * @param moveX
	 *            弹跳移动的x
	 * @param moveY
	 *            弹跳移动的y
	 * @param moveDuration
	 *            弹起及落回各自的时间
	 * @param ScaleXPlay
	 *            弹跳时的x缩放
	 * @param ScaleYPlay
	 *            弹跳时的y缩放
	 * @param delayTime
	 *            每次弹跳后的停顿时间
	 * */
	public static Action animationJump(int rep, float scaleX, float scaleY, float scaleDuration, float moveX, float moveY, float moveDuration, float ScaleXPlay, float ScaleYPlay,
			float delayTime) {
		// One cycle squashes to scaleX/scaleY, rises while stretching, falls while squashing back,
		// returns to scale 1, then pauses. The last step assumes the actor rests at scale 1. A rep
		// of -1 repeats forever.
		return Actions.repeat(rep, Actions.sequence(Actions.scaleTo(scaleX, scaleY, scaleDuration, Interpolation.circleOut),
				Actions.parallel(Actions.moveBy(moveX, moveY, moveDuration, Interpolation.circleOut), Actions.scaleTo(ScaleXPlay, ScaleYPlay, moveDuration, Interpolation.circleOut)),
				Actions.parallel(Actions.moveBy(-moveX, -moveY, moveDuration, Interpolation.circleIn), Actions.scaleTo(scaleX, scaleY, moveDuration, Interpolation.circleIn)),
				Actions.scaleTo(1,1, scaleDuration, Interpolation.circleOut),
				Actions.delay(delayTime)));
	}
	
	/**
	 * moveY is the jump distance and moveDuration the time for the rise and for the fall.
	 */
	public static Action animationJumpSimpleLoop(float moveY, float moveDuration, float delayTime) {
		return animationJump(-1, 1.1f, 0.9f, 0.2f, 0f, moveY, moveDuration, 0.9f, 1.1f, delayTime);
	}
	
	//向上弹跳40，弹起0.2秒，每次停顿1秒，无限循环
	public static Action animationJumpSimpleLoop(){
		return animationJump(-1, 1.1f, 0.9f, 0.2f, 0f, 40f, 0.2f, 0.9f, 1.1f, 1);
	}
}
