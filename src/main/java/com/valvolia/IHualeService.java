/*
 * Declares the game-service contract an implementation offers an Android Activity: setup,
 * achievements, leaderboards, sign-in and authorisation state, cloud load and save by client, and
 * forwarding of activity results. Achievement data comes back through a listener callback rather
 * than a return value.
 */
package com.valvolia;

import android.app.Activity;
import android.content.Intent;

import com.valvolia.achievement.OnHualeAchievementLoadedListener;

public interface IHualeService {
	static final int RC_RESOLVE = 9001;
	static final int RC_UNUSED = 9002;
	/**
	 * Client flags are distinct bits that combine with OR; CLIENT_ALL works out to 0x07 and leaves
	 * out CLIENT_PLUSPROFILE (0x08).
	 */
	static final int CLIENT_NONE = 0x00;
	static final int CLIENT_GAMES = 0x01;
	static final int CLIENT_PLUS = 0x02;
	static final int CLIENT_APPSTATE = 0x04;
	static final int CLIENT_ALL = CLIENT_GAMES | CLIENT_PLUS | CLIENT_APPSTATE;
	static final int CLIENT_PLUSPROFILE = 0x08;

	public boolean Init(Activity activity);

	/**
	 * 成就系统相关函数//////////////////////
	 */
	public void loadAchievements(OnHualeAchievementLoadedListener listener);

	public void revealAchievement(String achievementId);

	public void unlockAchievement(String achievementId);

	public void incrementAchievement(String achievementId, int numSteps);

	public void onActivityResult(int requestCode, int resultCode, Intent intent);

	/**
	 * 排行榜系统相关接口////////////////////
	 */
	void submitScore(String leaderboardId, long score);

	void showAllLeaderBoards();

	void showLeaderBoards(String leaderboardId);

	void showAchievements();

	void signIn();

	void signOut();

	boolean hasAuthorised();

	void loadFromCloud(int client);

	void saveToCloud(int client, String metadata);

	void startResolutionForResult(Activity curAct, int requestCode);

}
