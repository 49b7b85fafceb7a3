/*
 * Lays out a row of images, one per character of text, looked up in a character-to-TextureRegion
 * map, and keeps the group's width and height equal to the row's. Changing the text, spacing,
 * alignment or map through its setters rebuilds the children via updatePics. updatePics also moves
 * the group so the point named by the alignment stays put as the size changes. Characters missing
 * from the map get an empty actor of the default size. The default size setters don't rebuild, so
 * new defaults take effect only at the next rebuild.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;
import java.util.Map;

/***
 * 图片组成的文本 
 * 
 */
public class PicString extends Group {
	private Map<Character, TextureRegion> dict = new HashMap<Character, TextureRegion>();
	private int alignment = Align.bottomLeft;
	private String text = "";
	/** 图片间距 **/
	private float xOff = 0F;
	private float defaultWidth;
	private float defaultHeight;

	public float getXOff() {
		return xOff;
	}

	/**
	 * The live map is returned; edits made through it show only after the next call that rebuilds.
	 */
	public Map<Character, TextureRegion> getDict() {
		return dict;
	}

	public void setXOff(float xOff) {
		this.xOff = xOff;
		updatePics();
	}

	@Override
	public void setColor(Color color) {
		super.setColor(color);
		// Existing children are tinted here; children created later take the group colour in
		// groupCharPics.
		for (Actor child : getChildren()) {
			child.setColor(color);
		}
	}

	/**
	 * Old bounds are read before rebuilding so the anchor point can be kept. With Align.right, x
	 * 10 and width 50, a new width of 80 gives setPosition(60, ..., right), so x becomes -20 and
	 * the right edge stays at 60.
	 */
	public void updatePics() {
		float x = getX();
		float y = getY();
		float width = getWidth();
		float height = getHeight();
		groupCharPics();
		// Any alignment value not listed matches no case, and the group keeps its old bottom-left
		// position.
		switch (alignment) {
		case Align.center:
			setPosition(x + width / 2, y + height / 2, Align.center);
			break;
		case Align.topLeft:
			setPosition(x, y + height, Align.topLeft);
			break;
		case Align.topRight:
			setPosition(x + width, y + height, Align.topRight);
			break;
		case Align.top:
			setPosition(x + width / 2, y + height, Align.top);
			break;
		case Align.left:
			setPosition(x, y + height / 2, Align.left);
			break;
		case Align.right:
			setPosition(x + width, y + height / 2, Align.right);
			break;
		case Align.bottomRight:
			setPosition(x + width, y, Align.bottomRight);
			break;
		case Align.bottomLeft:
			setPosition(x, y, Align.bottomLeft);
			break;
		case Align.bottom:
			setPosition(x + width / 2, y, Align.bottom);
			break;
		}
	}

	private void groupCharPics() {
		clearChildren();
		Actor img;
		float nextX = 0;
		float maxHeight = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!dict.containsKey(c)) {
				img = new Actor();
				img.setSize(defaultWidth, defaultHeight);
			} else {
				img = new Image(dict.get(c));
			}
			img.setColor(getColor());
			addActor(img);
			img.setPosition(nextX, 0);
			// Each image advances the pen by its width plus the spacing, and the spacing after the
			// last image is taken off below: three 10-wide images with xOff 2 give 36 - 2 = 34.
			nextX += img.getWidth()+xOff;
			if (maxHeight < img.getHeight()) {
				maxHeight = img.getHeight();
			}
		}
		// Empty text leaves nextX at 0, so no spacing is subtracted and the group becomes 0 wide
		// and 0 high.
		if (nextX > 0) {
			nextX -= xOff;
		}
		setWidth(nextX);
		setHeight(maxHeight);
	}

	public void setText(String text) {
		this.text = text;
		updatePics();
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
		updatePics();
	}

	public void addPicCharacter(char c, TextureRegion tr) {
		dict.put(c, tr);
		updatePics();
	}

	public float getDefaultWidth() {
		return defaultWidth;
	}

	public void setDefaultWidth(float defaultWidth) {
		this.defaultWidth = defaultWidth;
	}

	public float getDefaultHeight() {
		return defaultHeight;
	}

	public void setDefaultHeight(float defaultHeight) {
		this.defaultHeight = defaultHeight;
	}

}
