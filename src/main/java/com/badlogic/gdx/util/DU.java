/*
 * Batch draw helpers that multiply the tint's alpha by an extra factor, take geometry from an
 * Actor or explicit values, and restore the batch's packed color afterwards. All of them route the
 * tint through one static Color, so calls belong on one thread. drawBlendOn and drawBlendOff
 * switch to additive blending and back through saved static state, so they must be called in
 * pairs.
 */
package com.badlogic.gdx.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class DU {
	/**
	 * Saved by drawBlendOn and read by drawBlendOff; a second drawBlendOn before drawBlendOff
	 * overwrites what was saved.
	 */
	static boolean oldIsBlendOn;
	static int oldBlendSrc, oldBlendDst;
	/** 绘制Texture区域，颜色的alpha会乘以aAlpha */
	public static void drawTexture(Batch batch, float aAlpha, TextureRegion aTextureRegion, Color aColor, float x, float y, float originX, float originY,
			float width, float height, float scaleX, float scaleY, float rotation) {
		// Restoring this packed float at the end leaves the batch's own tint unchanged for
		// whatever it draws next.
		float oldColor = batch.getPackedColor();
		// Only alpha is scaled: alpha 0.8 with aAlpha 0.5 draws at 0.4, with r, g and b unchanged.
		tmpDrawColor.set(aColor.r, aColor.g, aColor.b, aColor.a * aAlpha);
		batch.setColor(tmpDrawColor);
		batch.draw(aTextureRegion, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		batch.setPackedColor(oldColor);
	}

	public static void drawTexture(Batch batch, float aAlpha, Texture aTexture, Color aColor, float x, float y, float originX, float originY,
			float width, float height, float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
		float oldColor = batch.getPackedColor();
		tmpDrawColor.set(aColor.r, aColor.g, aColor.b, aColor.a * aAlpha);
		batch.setColor(tmpDrawColor);
		batch.draw(aTexture, x, y, originX, originY, width, height, scaleX, scaleY, rotation, srcX, srcY, srcWidth, srcHeight, flipX, flipY);
		batch.setPackedColor(oldColor);
	}

	public static void drawTextureByActor(Batch batch, float aAlpha, TextureRegion aTextureRegion, Actor actor) {
		float oldColor = batch.getPackedColor();
		tmpDrawColor.set(actor.getColor().r, actor.getColor().g, actor.getColor().b, actor.getColor().a * aAlpha);
		batch.setColor(tmpDrawColor);
		batch.draw(aTextureRegion, actor.getX(), actor.getY(), actor.getOriginX(), actor.getOriginY(), actor.getWidth(), actor.getHeight(), actor.getScaleX(),
				actor.getScaleY(), actor.getRotation());
		batch.setPackedColor(oldColor);
	}

	public static void drawTextureByActor(Batch batch, float aAlpha, Texture aTexture, Actor actor, int srcX, int srcY, int srcWidth, int srcHeight,
			boolean flipX, boolean flipY) {
		drawTexture(batch, aAlpha, aTexture, actor.getColor(), actor.getX(), actor.getY(), actor.getOriginX(), actor.getOriginY(), actor.getWidth(),
				actor.getHeight(), actor.getScaleX(), actor.getScaleY(), actor.getRotation(), srcX, srcY, srcWidth, srcHeight, flipX, flipY);
	}

	/** 按actor的区域向四周扩展绘制，paddings依次为左、右、下、上 */
	public static void drawTextureByActor(Batch batch, float aAlpha, TextureRegion aTextureRegion, Actor actor, float paddings[]) {
		float oldColor = batch.getPackedColor();
		tmpDrawColor.set(actor.getColor().r, actor.getColor().g, actor.getColor().b, actor.getColor().a * aAlpha);
		batch.setColor(tmpDrawColor);
		// Padding grows the rectangle outward: x and y shift back by the left and bottom pads, and
		// width and height add both pads on their axis. Paddings {4,4,2,2} on a 100x50 actor draw
		// 108x54, starting 4 left of and 2 below it; the origin is not shifted.
		batch.draw(aTextureRegion, actor.getX() - paddings[0], actor.getY() - paddings[2], actor.getOriginX(), actor.getOriginY(), actor.getWidth() + paddings[0]
				+ paddings[1], actor.getHeight() + paddings[2] + paddings[3], actor.getScaleX(), actor.getScaleY(), actor.getRotation());
		batch.setPackedColor(oldColor);
	}

	public static void drawTextureByActorCenter(Batch batch, float aAlpha, TextureRegion aTextureRegion, Actor actor) {
		float oldColor = batch.getPackedColor();
		tmpDrawColor.set(actor.getColor().r, actor.getColor().g, actor.getColor().b, actor.getColor().a * aAlpha);
		batch.setColor(tmpDrawColor);
		// Region sizes are ints, so their halving truncates: a 33-wide region in a 100-wide actor
		// gives 50 - 16 = 34. The region draws at its own pixel size.
		float x = actor.getWidth() / 2 - aTextureRegion.getRegionWidth() / 2;
		float y = actor.getHeight() / 2 - aTextureRegion.getRegionHeight() / 2;
		batch.draw(aTextureRegion, actor.getX() + x, actor.getY() + y, actor.getOriginX(), actor.getOriginY(), aTextureRegion.getRegionWidth(), aTextureRegion
				.getRegionHeight(), actor.getScaleX(), actor.getScaleY(), actor.getRotation());
		batch.setPackedColor(oldColor);
	}

	public static void drawTextureCustomRect(Batch batch, float aAlpha, TextureRegion aTextureRegion, Actor actor, float x, float y, float width, float height,
			int srcX, int srcY, int srcWidth, int srcHeight) {
		float oldColor = batch.getPackedColor();
		tmpDrawColor.set(actor.getColor().r, actor.getColor().g, actor.getColor().b, actor.getColor().a * aAlpha);
		batch.setColor(tmpDrawColor);
		// The source rectangle is in texture pixels, not offsets inside the region; origin, scale
		// and rotation still come from the actor.
		batch.draw(aTextureRegion.getTexture(), x, y, actor.getOriginX(), actor.getOriginY(), width, height, actor.getScaleX(), actor.getScaleY(), actor.getRotation(),
				srcX, srcY, srcWidth, srcHeight, false, false);
		batch.setPackedColor(oldColor);
	}

	/** 由下而上，绘制一个百分的此actor的区域，需要传一个当前绘制位置的起点坐标。 */
	public static void drawTextureBaseDownHeightPercent(Batch batch, float aAlpha, TextureRegion aTextureRegion, Actor actor, float x, float y, float width, float height,
			float percent) {
		// Source y moves down the region and the height shrinks, keeping the region's lower part:
		// region height 100 and percent 0.3 give srcY = regionY + 70 and srcHeight 30, drawn
		// height*0.3 tall at y.
		drawTextureCustomRect(batch, aAlpha, aTextureRegion, actor, x, y, width, height * percent, aTextureRegion.getRegionX(), aTextureRegion.getRegionY()
				+ (int) (aTextureRegion.getRegionHeight() * (1 - percent)), aTextureRegion.getRegionWidth(), (int) (aTextureRegion.getRegionHeight() * percent));
	}
	
	/** 由上而下，绘制一个百分的此actor的区域，需要传一个当前绘制位置的起点坐标。 */
	public static void drawTextureBaseUpHeightPercent(Batch batch, float aAlpha, TextureRegion aTextureRegion, Actor actor, float x, float y, float width, float height,
			float percent) {
		// Keeps the region's top slice and lifts the draw by height*(1-percent) so it sits at the
		// top of the full rectangle; percent 0.3 with height 100 draws 30 tall at y + 70.
		drawTextureCustomRect(batch, aAlpha, aTextureRegion, actor, x, y + height*(1-percent), width, height * percent, aTextureRegion.getRegionX(), aTextureRegion.getRegionY(), aTextureRegion.getRegionWidth(), (int) (aTextureRegion.getRegionHeight() * percent));
	}

	private final static Color tmpDrawColor = new Color();
	
	/** 将当前的Batch的混合模式修改为叠加，同时会备份先前的 */
	public static void drawBlendOn(Batch batch) {
		oldIsBlendOn = batch.isBlendingEnabled();
		oldBlendSrc = batch.getBlendSrcFunc();
		oldBlendDst = batch.getBlendDstFunc();
		// Blending is turned on only if it was off, and drawBlendOff turns it back off only in
		// that case.
		if (!oldIsBlendOn) batch.enableBlending();
		// Source times its alpha is added to the destination unchanged, so overlapping draws
		// brighten.
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
	}

	/** 同上，先前的batch的显示模式会被恢复 */
	public static void drawBlendOff(Batch batch) {
		if (!oldIsBlendOn) {
			batch.disableBlending();
		}
		batch.setBlendFunction(oldBlendSrc, oldBlendDst);
	}
}
