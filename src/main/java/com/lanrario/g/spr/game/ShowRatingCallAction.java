package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.api.Helper;
import com.lanrario.game.sprite.res.LevelScoring;
import com.lanrario.game.sprite.res.SaveManager;

final class ShowRatingCallAction extends CallAction {
	private LevelEndCallAction parent;

	ShowRatingCallAction(LevelEndCallAction parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void call() {
		// after level 5, ask for a rating until rated; otherwise show the win dialog
		boolean public_rating = false;
		// Applies from level 6 onward while no isRated key is saved. The win dialog is skipped here, but
		// the passed level is recorded either way.
		if (LevelScoring.levelId > 5 &&
				SaveManager.getData()
						.getRecordString("isRated") == null) {
			public_rating = true;
			parent.layer.rateDialog.show();
		}
		if (!public_rating)
			parent.layer.winDialog.show();
		Helper.gameRecordPassedLevel(LevelScoring.levelId);
	}
}
