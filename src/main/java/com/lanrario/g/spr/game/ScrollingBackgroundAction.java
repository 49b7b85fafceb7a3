/*
 * Never finishes and runs every frame. It places two tiled background images and two tiled floor
 * images from the world group's position, at 1/15 and 1/8 of its movement. Two extra images follow
 * the floor's x. The sky sits on top of the background. While the layer is in fly mode and
 * descending, it also spawns fading speed lines at random spots.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.RandomUtil;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.sprite.res.ResourcePaths;

final class ScrollingBackgroundAction extends Action {
	private GameLayer layer;
	private float offsetY;
	private Image firstImage, secondImage;
	private float spawnTimer = 0.2f;
	ScrollingBackgroundAction(GameLayer layer, float offsetY,
			Image firstImage, Image secondImage) {
		super();
		this.layer = layer;
		this.offsetY = offsetY;
		this.firstImage = firstImage;
		this.secondImage = secondImage;
	}

	@Override
	public boolean act(float delta) {
		// parallax: background layers follow the world at reduced speed
		float p = layer.bgImage1.getWidth() * layer.bgImage1.getScaleX();
		// Java's % keeps the dividend's sign, so a world x of 0 or less gives a value in (-p, 0];
		// e.g. world x -3000 with p 180 gives -200 % 180 = -20, and the second tile starts at 160.
		layer.bgImage1.setX(layer.worldGroup.getX() / 15 % p);
		layer.bgImage2.setX(layer.bgImage1.getX() + p);
		// Vertical movement is not wrapped, only scaled.
		layer.bgImage1.setY(layer.worldGroup.getY() / 15);
		layer.bgImage2.setY(layer.bgImage1.getY());
		layer.skyImage.setY(layer.bgImage1.getY() +
				layer.bgImage1.getHeight());
		// The floor wraps by its unscaled width, unlike the background.
		layer.floorImage1.setX(layer.worldGroup.getX() / 8 % layer.floorImage1
				.getWidth());
		layer.floorImage2.setX(layer.floorImage1.getX() + layer.floorImage1
				.getWidth());
		layer.floorImage1.setY(layer.worldGroup.getY() / 8 + offsetY);
		layer.floorImage2.setY(layer.floorImage1.getY());
		firstImage.setX(layer.floorImage1.getX());
		secondImage.setX(layer.floorImage2.getX());
		if (layer.flyMode && layer.flyDescend) {

			// The timer only counts down while descending in fly mode, so the first line appears
			// 0.2 seconds in and later ones every 0.4 seconds.
			spawnTimer -= delta;
			if (spawnTimer <= 0) {
				spawnTimer = 0.4f;
				Image img = U.image(ResourcePaths.tkSpeedLine);
				layer.flashGroup.addActor(img);
				img.setOrigin(Align.center);
				img.setScale(RandomUtil.rand(0.3f, 1.3f));
				img.getColor().a = 0f;
				img.setPosition(RandomUtil.rand(0f, layer.getWidth()),
						RandomUtil.rand(0f, layer.getHeight()));
				float offsetX = RandomUtil.rand(-layer.getWidth(), -300f);
				// offsetX is negative and the divisor is negative, so the duration is positive,
				// e.g. -720 / -800 = 0.9 seconds. The fades then total 0.4 seconds, leaving a
				// 0.5-second delay, which matches the move.
				float duration = offsetX / RandomUtil.rand(-700f, -900f);
				img.addAction(Actions.parallel(
						Actions.sequence(
								Actions.fadeIn(0.2f),
								Actions.delay(duration -
										0.4f),
								Actions.fadeOut(0.2f),
								Actions.removeActor()
								),
								Actions.moveBy(offsetX, 0f, duration)
						));

			}
		}
		return false;
	}

}
