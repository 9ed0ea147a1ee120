/*
 * Implements the IHualeService calls by showing a toast that describes each request, and does
 * nothing else. No call here signs in, submits, loads or saves anything. init, reached through
 * Init, stores the activity in CommonUtil.context, which is the activity that every later
 * CommonUtil.Toast posts through, and also in mParentActivity.
 */
package com.valvolia.google;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.valvolia.IHualeService;
import com.valvolia.achievement.OnHualeAchievementLoadedListener;
import com.valvolia.utils.CommonUtil;

public class HualeGooglePlay implements IHualeService {

	private static final String TAG = "HualeGooglePlay";
	
	/**
	 * Static, so every instance shares it; init overwrites it on each call.
	 */
	public static Activity mParentActivity = null;
	public static Activity mDummyActivity = null;

	/**
	 * Stores the activity; Init, the IHualeService set-up call, does its work through it.
	 */
	public boolean init(Activity activity) {
		// 初始化Google服务
		
		CommonUtil.Toast("Initialize Google Service" , true);
		
	    // A null activity is only logged: it is still stored in both fields, and init still
	    // returns true.
	    if (activity == null) {
	    	Log.d(TAG, "ParentActivity handle required");
	    }
	    
	    CommonUtil.context = activity;
	    
	    mParentActivity = activity;
		
		return true;
	}

	@Override
	public boolean Init(Activity activity) {
		return init(activity);
	}

	@Override
	public boolean hasAuthorised() {
		// Reports authorised unconditionally.
		return true;		
	}

	@Override
	public void showLeaderBoards(String leaderboardId) {
		CommonUtil.Toast("Show Google LeaderBoards : " + leaderboardId, true);
		
	}

	@Override
	public void showAchievements() {
		CommonUtil.Toast("Show Google Achievements", true);
	}
	
	@Override
	public void showAllLeaderBoards() {
		CommonUtil.Toast("Show Google All LeaderBoards",true);
	}

	@Override
	public void submitScore(String leaderboardId, long score) {
		CommonUtil.Toast("Submit Google Score : " + score, true);
		
	}

	@Override
	public void unlockAchievement(String achievementId) {
		CommonUtil.Toast("Unlock Google LeaderBoards : " + achievementId, true);
		
	}

	@Override
	public void incrementAchievement(String achievementId, int numSteps) {
		CommonUtil.Toast("Increment Google Achievement : " + achievementId + " by steps : " + numSteps, true);
	}

	@Override
	public void revealAchievement(String achievementId) {
		CommonUtil.Toast("Reveal Google Achievement : " + achievementId, true);
	}

	@Override
	public void saveToCloud(int slot, String data) {
		// Only the data text is shown; the slot is not used.
		CommonUtil.Toast("Save to Google cloud : " + data, true);
		
	}

	@Override
	public void loadAchievements(
			OnHualeAchievementLoadedListener listener) {
		CommonUtil.Toast("Load Google Achievements", true);
	}

	@Override
	public void loadFromCloud(int slot) {
		CommonUtil.Toast("Load from Google cloud : " + slot, true);
		
	}

	@Override
	public void signOut() {
		CommonUtil.Toast("SignOut Google account",true);
		
	}
	
	@Override
	public void signIn() {
		CommonUtil.Toast("SignIn Google account",true);
		
	}

	String mInvitationId;
	
	@Override
	public void startResolutionForResult(Activity mainActivity, int requestCode) {
		CommonUtil.Toast("Huale Google Service startResolutionForResult...",true);
		
	}

	@Override
	public void onActivityResult(int request, int response, Intent data) {
		CommonUtil.Toast("Huale Google Service onActivityResult...",true);
		
	}

}
