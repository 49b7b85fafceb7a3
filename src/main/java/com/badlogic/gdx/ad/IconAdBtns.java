/*
 * Shows up to three icon ads as tappable groups arranged in a row, in a column, or left in place
 * for the caller. loadIconad fetches the icon-ad list, fills each slot whose cached image exists
 * with that image and an ad badge, records a show count in the ad preferences, then sizes this
 * group to the first slot and re-applies the layout. flushAd reruns the same load. A tap reports
 * the click under the placement label and opens that ad's store page.
 */
package com.badlogic.gdx.ad;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.api.Point;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.oldad.AdImageLoader;
import com.badlogic.gdx.oldad.AdLoader;
import com.badlogic.gdx.oldad.AdType;
import com.badlogic.gdx.oldad.AdUtil;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.AdResUtil;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * 功能：3个ad图标按钮
 */
public class IconAdBtns extends Group {
	public enum IconAdLayout {
		Horizontal, Vertical, Custom
	}

	/**
	 * Created once and reused across reloads; a slot is cleared only when a new image for it
	 * arrives, so a slot without a cached image keeps its previous icon or stays empty.
	 */
	Group btnAd1, btnAd2, btnAd3;

	String pos = "";

	Preferences prefs = AdLoader.getPrefs();

	IconAdLayout layoutType = IconAdLayout.Horizontal;

	/**
	 * Centre-to-centre spacing between neighbouring icons.
	 */
	float iconOff = 140;

	public IconAdBtns(String pos) {
		this.pos = pos;

		loadIconad();
	}

	public void setLayout(IconAdLayout layout, float iconOff) {
		this.layoutType = layout;
		this.iconOff = iconOff;
		switch (layout) {
		// Custom leaves positions untouched for the caller to set.
		case Custom:
			break;
		case Horizontal:
			horizontalIcons();
			break;
		case Vertical:
			verticalIcons();
			break;
		default:
			break;
		}
	}

	public float getIconOff() {
		return iconOff;
	}

	public void setIconOff(float iconOff) {
		this.iconOff = iconOff;
	}

	private void verticalIcons() {
		// Centres come from this group's size, which loadIconad sets to slot 1's icon. With a
		// height of 120 and iconOff 140, the centres are y = 200, 60 and -80.
		final float cx = getWidth() / 2;
		final float cy = getHeight() / 2;
		btnAd2.setPosition(cx, cy, Align.center);

		btnAd1.setPosition(cx, cy + iconOff, Align.center);

		btnAd3.setPosition(cx, cy - iconOff, Align.center);
	}

	private void horizontalIcons() {

		final float cx = getWidth() / 2;
		final float cy = getHeight() / 2;
		// With a width of 120 and iconOff 140, the icon centres are x = -80, 60 and 200.
		btnAd2.setPosition(cx, cy, Align.center);

		btnAd1.setPosition(cx - iconOff, cy, Align.center);

		btnAd3.setPosition(cx + iconOff, cy, Align.center);
	}

	public Group getBtnAd1() {
		// Returns null when the slot holds no icon, so callers must check for it.
		if (btnAd1.getChildren().size <= 0)
			return null;
		return btnAd1;
	}

	public Group getBtnAd2() {
		if (btnAd2.getChildren().size <= 0)
			return null;
		return btnAd2;
	}

	public Group getBtnAd3() {
		if (btnAd3.getChildren().size <= 0)
			return null;
		return btnAd3;
	}

	/**
	 * id is 1-based, and the entry's x indexes AdLoader.iconAds. A null list, a list shorter than
	 * id, or any exception yields ""; for example, id 3 with a two-entry list gives "".
	 */
	private String getAdStr(int id, Array<Point> array) {
		try {
			if (array != null && array.size >= id) {
				return AdLoader.iconAds[array.get(id - 1).x];
			}
		} catch (Exception e) {
		}
		return "";
	}

	private void loadIconad() {

		if (btnAd1 == null)
			btnAd1 = new Group();
		if (btnAd2 == null)
			btnAd2 = new Group();
		if (btnAd3 == null)
			btnAd3 = new Group();

		final Array<Point> iconAds = AdUtil.getIconAd();

		final String adApk1 = getAdStr(1, iconAds);
		TextureRegion adTexture1 = AdImageLoader.getTextureFromDownloadCaches(
				adApk1, AdType.iconAd);
		if (adTexture1 != null) {
			Image img = new Image(adTexture1);
			img.addListener(new ColorChangeBtnListener(
					new CallBackObj<Actor>() {
						@Override
						public void call(Actor data) {
							onClick(adApk1);
						}
					}));

			btnAd1.clear();
			btnAd1.addActor(img);
			btnAd1.setSize(img.getWidth(), img.getHeight());

			Image adSign = AdResUtil.image("ad.png");
			U.disTouch(adSign);
			btnAd1.addActor(adSign);
			// Badge is 25 wide and 20.625 high (25 × 0.825).
			adSign.setSize(25, 25 * 0.825f);

			// Uses the same list entry as adApk1, so the key is that ad's package plus
			// "_showTimes_iconad", and the stored value is the entry's y plus one.
			prefs.putInteger(
					AdLoader.iconAds[iconAds.get(0).x] + "_showTimes_iconad",
					iconAds.get(0).y + 1);
		}

		final String adApk2 = getAdStr(2, iconAds);
		TextureRegion adTexture2 = AdImageLoader.getTextureFromDownloadCaches(
				adApk2, AdType.iconAd);
		if (adTexture2 != null) {
			Image img = new Image(adTexture2);
			img.addListener(new ColorChangeBtnListener(
					new CallBackObj<Actor>() {
						@Override
						public void call(Actor data) {
							onClick(adApk2);
						}
					}));
			btnAd2.clear();
			btnAd2.addActor(img);
			btnAd2.setSize(img.getWidth(), img.getHeight());

			Image adSign = AdResUtil.image("ad.png");
			U.disTouch(adSign);
			btnAd2.addActor(adSign);
			adSign.setSize(25, 25 * 0.825f);

			prefs.putInteger(
					AdLoader.iconAds[iconAds.get(1).x] + "_showTimes_iconad",
					iconAds.get(1).y + 1);
		}

		final String adApk3 = getAdStr(3, iconAds);
		TextureRegion adTexture3 = AdImageLoader.getTextureFromDownloadCaches(
				adApk3, AdType.iconAd);
		if (adTexture3 != null) {
			Image img = new Image(adTexture3);
			img.addListener(new ColorChangeBtnListener(
					new CallBackObj<Actor>() {
						@Override
						public void call(Actor data) {
							onClick(adApk3);
						}
					}));
			btnAd3.clear();
			btnAd3.addActor(img);
			btnAd3.setSize(img.getWidth(), img.getHeight());

			Image adSign = AdResUtil.image("ad.png");
			U.disTouch(adSign);
			btnAd3.addActor(adSign);
			adSign.setSize(25, 25 * 0.825f);

			prefs.putInteger(
					AdLoader.iconAds[iconAds.get(2).x] + "_showTimes_iconad",
					iconAds.get(2).y + 1);
		}

		// One flush persists all the counter writes from this load.
		prefs.flush();

		// Re-adding on reload does not duplicate: scene2d's addActor first removes an actor from
		// its current parent.
		addActor(btnAd1);
		addActor(btnAd2);
		addActor(btnAd3);

		// Group size follows slot 1 only; if slot 1 never got an icon its size is zero and the
		// layout centres on the origin.
		setSize(btnAd1.getWidth(), btnAd1.getHeight());

		// Layout is re-applied because the new icons and group size can differ from the last load.
		setLayout(layoutType, iconOff);
	}

	public void flushAd() {
		// 更新广告
		loadIconad();
	}

	public void onClick(String adApk) {
		// Same report key format as the dialogs: package name followed by its iOS app id.
		AdUtil.clickAd(adApk + AdLoader.getIOSAppId(adApk), AdType.iconAd, pos);
		Helper.openStoreApk(adApk);
	}
}
