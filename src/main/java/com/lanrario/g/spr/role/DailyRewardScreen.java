/*
 * Runs a seven-day sign-in cycle and shows it as a dialog. claimDailyReward reads and updates the
 * saved sign-in time and day counter. At the start of each cycle it rolls seven rewards from
 * per-day config and saves them as a string; on later days it reloads them. It also sets
 * todayIndex. show rebuilds the seven day slots from rewardList and todayIndex, so it must follow
 * a successful claim; today's tick and the reward fly-in animate alongside the dialog's own show
 * animation.
 */
package com.lanrario.g.spr.role;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.actor.PicString;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.manager.CM;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.oldapi.Data;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.RandomUtil;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.util.TimeUtil;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.game.sprite.res.SaveManager;
import com.lanrario.g.spr.effects.UiFactory;
import com.lanrario.g.spr.effects.GameEffects;
import com.lanrario.g.spr.data.config.DailyRewardConfig;

import java.util.ArrayList;
import java.util.List;

public final class DailyRewardScreen extends AnimatedDialog {
	/**
	 * One slot per day of the cycle; positions are fixed in the constructor and children are
	 * rebuilt on every show.
	 */
	private Group[] dayGroups = new Group[7];
	private Image background, closeButton;
	/**
	 * Seven [type, count] pairs, index 0 for day 1; filled only by claimDailyReward.
	 */
	private List<int[]> rewardList;
	/** 从0开始 */
	private int todayIndex;

	@Override
	protected void childShow() {
	}

	@Override
	protected void childHide() {
	}

	public DailyRewardScreen(){
		// 背景
		background = U.image(ResourcePaths.tyDialogFrame);
		contentGroup.addActor(background);
		background.setPosition(getWidth() / 2, getHeight(), Align.top);
		// 关闭
		this.closeButton = U.image(ResourcePaths.tyCloseButton);
		contentGroup.addActor(closeButton);
		closeButton.setPosition(this.background.getX() + this.background.getWidth() - 20, this.background.getY() + 590 - 20,
				Align.center);
		closeButton.addListener(new ColorChangeBtnListener(new CallBackObj(){
			@Override
			public void call(Object obj) {
				SM.playAssetSound(ResourcePaths.seClickClose);
				backCall();
			}
			
		}));
		// 标题
		Image titleIcon = U.image(ResourcePaths.qdFlagIcon);
		this.contentGroup.addActor(titleIcon);
		titleIcon.setPosition(this.background.getX() + this.background.getWidth() / 2, this.background.getY() + 560, Align.bottom);
		// initView
		for (int i = 0; i < this.dayGroups.length; i++) {
			Group g = new Group();
			g.setTransform(false);
			this.dayGroups[i] = g;
			contentGroup.addActor(g);
		}
		// Slots sit 200 apart in a grid. With the frame at (fx, fy), day 1 is centred at (fx+180,
		// fy+417.5) and days 2 to 4 follow to the right. Days 5 and 6 form a row 225 lower, and
		// day 7 sits another 100 further right, at fx+680, leaving room for its larger background.
		final float dWidth = 200, dHeight = 225;
		float dspX = this.background.getX() + 80;
		float dspY = this.background.getY() + 80;
		this.dayGroups[0].setPosition(dspX + dWidth / 2, dspY + dHeight + dHeight / 2);
		for (int i = 1; i < 4; i++) {
			this.dayGroups[i].setPosition(this.dayGroups[0].getX() + i * dWidth, this.dayGroups[0].getY());
		}
		this.dayGroups[4].setPosition(this.dayGroups[0].getX(), this.dayGroups[0].getY() - dHeight);
		this.dayGroups[5].setPosition(this.dayGroups[4].getX() + dWidth, this.dayGroups[4].getY());
		this.dayGroups[6].setPosition(this.dayGroups[4].getX() + dWidth + dWidth + 100, this.dayGroups[4].getY());
	}

	/** 如果是新的一天, 更新签到数据并返回true */
	public boolean claimDailyReward() {
		long lastSignInTime = SaveManager.getData().getLastSignInTime();
		// The only check is whether the last sign-in was today, so a sign-in after skipped days
		// simply moves the cycle on one step.
		if (TimeUtil.isToday(lastSignInTime)) {
			return false;
		}
		// A zero time means no sign-in yet. The first launch only records the time and sets the
		// counter to 8, so the next day's claim starts a fresh cycle and nothing is granted now.
		if (lastSignInTime == 0) {
			// 初始化第一次的时间
			SaveManager.getData().setLastSignInTime(System.currentTimeMillis());
			SaveManager.getData().getRecordData("dailyReweardIndexDay").setValue(8f);
			SaveManager.save();
			return false;
		}
		SaveManager.getData().setLastSignInTime(System.currentTimeMillis());
		// The counter holds the next day number, 1 to 7, or 8 once a cycle is done; 0 is treated
		// as a new cycle too.
		Data dayData = SaveManager.getData().getRecordData("dailyReweardIndexDay");
		// 第一次 或者 一轮结束, 重新生成奖励
		if (dayData.getIntValue() == 0 || dayData.getIntValue() == 8) {
			dayData.setValue(1f);
			this.rewardList = new ArrayList<int[]>();
			StringBuilder sb = new StringBuilder();
			for (int i = 1; i <= 7; i++) {
				DailyRewardConfig config = CM.config(DailyRewardConfig.class, i);
				int[] items = DailyRewardScreen.pickReward(config);
				this.rewardList.add(items);
				// Saved as "type_count" pairs joined by ';', one per day in order.
				sb.append(items[0]).append('_').append(items[1]);
				if (i < 7) {
					sb.append(';');
				}
			}
			SaveManager.getData().putRecordString("dritemsList", sb.toString());
		} else {
			// Mid-cycle days reuse the saved rewards, so the set rolled on day 1 stays the same
			// for the whole cycle.
			this.rewardList = StringUtil.parseStringArrays(SaveManager.getData().getRecordString("dritemsList"));
		}
		// Example: a counter of 3 gives todayIndex 2 (day 3) and leaves 4 for tomorrow; after day
		// 7 it reaches 8 and the next claim rerolls.
		this.todayIndex = dayData.getIntValue() - 1;
		dayData.increaseValue(1f);
		SaveManager.save();
		return true;
	}

	/**
	 * Each config entry is read as [type, count, weight]. The weights, in entry order, go to
	 * RandomUtil.randIndex, and only the type and count of the chosen entry are returned, in a new
	 * array.
	 */
	private static int[] pickReward(DailyRewardConfig config) {
		int[] weights;
		// prepare weights
		List<int[]> list = config.getRewards();
		weights = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			weights[i] = list.get(i)[2];
		}
		// pick
		int[] items = list.get(RandomUtil.randIndex(weights));
		return new int[] { items[0], items[1] }; // [0]type [1]count
	}

	@Override
	public void show() {
		// While a show or hide animation is still running on the content, repeated calls do
		// nothing.
		if (this.contentGroup.hasActions()) {
			return;
		}
		// 设置奖励icon
		for (int i = 0; i < 7; i++) {
			Group g = this.dayGroups[i];
			g.clear();
			Image bg;
			// Index 6, day 7, uses its own larger art; every slot up to and including todayIndex
			// counts as claimed.
			if (i < 6) {
				if (this.todayIndex < i) {
					bg = U.image(ResourcePaths.qdUnclaimedBg2);// 未领取
				} else {
					bg = U.image(ResourcePaths.qdUnclaimedBg);// 已领取
				}
			} else {
				if (this.todayIndex < i) {
					bg = U.image(ResourcePaths.qdDay7UnclaimedBg);// 未领取7天大
				} else {
					bg = U.image(ResourcePaths.qdDay7ClaimedBg);// 领取7天大
				}
			}
			g.addActor(bg);
			bg.setPosition(0, 0, Align.center);
			// day num
			Image label = U.image(StringUtil.format(ResourcePaths.qdDayFormat, i + 1));
			g.addActor(label);
			label.setPosition(-7, bg.getHeight() / 2 - 10, Align.top);
			// 物品icon
			int[] reward = this.rewardList.get(i);
			int type = reward[0];
			int count = reward[1];
			// Reward types start at 1, so type 1 maps to shopIcons[0].
			Image icon = U.image(ResourcePaths.shopIcons[type - 1]);// 道具的type从1开始
			g.addActor(icon);
			icon.setScaling(Scaling.fit);
			icon.setSize(80, 80);
			icon.setPosition(-7, 0, Align.center);
			// 数量
			PicString countLabel = UiFactory.createSlashFont();
			countLabel.setText(StringUtil.format("x%d", count));
			countLabel.setAlignment(Align.center);
			g.addActor(countLabel);
			countLabel.setPosition(-7, -60, Align.center);
			// 已经领取过, 画个打钩
			if (this.todayIndex < i) {
				continue;
			}
			Image tag = U.image(ResourcePaths.qdTagIcon);
			g.addActor(tag);
			tag.setPosition(bg.getX() + bg.getWidth() - 20, bg.getY() + 20, Align.center);
			// Only today's slot animates; earlier days keep a static tick.
			if (this.todayIndex != i) {
				continue;
			}
			// 动画效果
			tag.setOrigin(Align.center);
			// The tick starts invisible at double size, then after 0.4 s shrinks to normal over
			// 0.2 s while fading in over 0.1 s.
			tag.getColor().a = 0;
			tag.setScale(2);
			tag.addAction(sequence(delay(0.4f), parallel(scaleTo(1, 1, 0.2f), fadeIn(0.1f))));
			// 奖励飞入的动画
			Actor obj = U.createActorCall(0.4f, new CallAction(new float[] { type, count, g.getX(), g.getY() }) {

				@Override
				public void call() {
					// Type, count and the slot position are packed into one float array when show
					// runs and unpacked here when the 0.4 s timer fires, so the reward flies from
					// today's slot.
					float[] arr = (float[]) this.obj;
					int type = (int) arr[0];
					int count = (int) arr[1];
					float x = arr[2];
					float y = arr[3];
					GameEffects.flyRewardTo(type, count, x, y, contentGroup);
				}
			});
			this.addActor(obj);
		}
		// All slots are built before the dialog's show animation starts.
		this.animateShow();
	}

	@Override
	public void hide() {
		if (this.contentGroup.hasActions()) {
			return;
		}
		this.animateHide();
	}
}
