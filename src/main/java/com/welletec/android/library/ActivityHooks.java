package com.welletec.android.library;

import com.welletec.android.framework.fatappads.ChartboostFacade;

/**
 * Work done once the game starts in an activity.
 */
public class ActivityHooks {

	static void onGameStart(MainActivity activity) {
		// The ad bridge shows its ads over this activity.
		ChartboostFacade.setActivity(activity);
	}
}
