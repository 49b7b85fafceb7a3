/*
 * Wraps a paging scroll panel and its row of marker buttons in one stage-sized group. The panel
 * owns the page list, and the markers follow its page changes through a callback that is set again
 * on each rebuild. resetPage jumps the panel, then lights the marker for the page the panel
 * reports, not the requested index.
 */
package com.lanrario.g.spr.stage;

import com.badlogic.gdx.actor.PageHorizonScrollPanel;
import com.badlogic.gdx.actor.PageHorizonSignBtns;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Array;
import com.lanrario.game.sprite.res.ResourcePaths;

/**
 * A stage-sized horizontal pager with a row of page markers. Pages are added to getPages(), then
 * rebuildPages() lays them out and makes one marker per page.
 */
public final class PageView extends Group {
	private final PageHorizonScrollPanel panel = new PageHorizonScrollPanel();
	private final PageHorizonSignBtns signs = new PageHorizonSignBtns(
			U.region(ResourcePaths.levelSelectCircle), U.region(ResourcePaths.levelSelectCircleBg), 40, false);

	public PageView () {
		U.stageSize(this);
		U.stageSize(panel);
		addActor(panel);
		addActor(signs);
		// The markers sit low and centred; callers move the row where they want it.
		signs.setPosition(getWidth() / 2, getHeight() / 10);
		signs.SetLinkedPageScrollPanel(panel);
	}

	public Array<Actor> getPages () {
		return panel.getPages();
	}

	public void setPageWidth (float pageWidth) {
		panel.setPageWidth(pageWidth);
	}

	public void rebuildPages () {
		panel.updatePages();
		// Old markers are cleared before new ones are sized from the page count, so repeated
		// rebuilds do not add duplicates.
		signs.clearChildren();
		signs.initSize(panel.getPages().size);
		// Set only once the markers exist, so a page change never lights a missing marker.
		panel.setPageChangeCall(new CallBackObj<Integer>() {
			@Override
			public void call (Integer index) {
				signs.setCurrentSignOn(index);
			}
		});
	}

	public void resetPage (int index) {
		panel.setCurrentPage(index, true);
		// Reading the index back from the panel keeps the marker matched to the page the panel
		// actually selected.
		signs.setCurrentSignOn(panel.getPageIndex());
	}

	public PageHorizonSignBtns getButtonGroup () {
		return signs;
	}
}
