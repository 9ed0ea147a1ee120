/*
 * Callback interface that receives loaded achievements as one array.
 */
package com.valvolia.achievement;

public interface OnHualeAchievementLoadedListener {
	public void onAchievementsLoaded(HualeAchievement[] achievements);
}
