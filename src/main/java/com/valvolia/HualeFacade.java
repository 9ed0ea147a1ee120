/*
 * Gives a game one entry point for ads, rankings, billing, sharing, device identity and lifecycle
 * events. Most calls just show a short toast through CommonUtil or return a fixed value. onCreate
 * must run first: it stores the Activity that later calls need for UI-thread work, dialogs, system
 * services and the content resolver, and it loads PluginConfig. Ranking calls pass straight to
 * RankUtil. Billing and exit or pause interstitials show AlertDialogs on the UI thread and report
 * back through the payment callback or an IAdListener. All state lives in one lazily created
 * instance shared by every caller.
 */
package com.valvolia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.valvolia.achievement.OnHualeAchievementLoadedListener;
import com.valvolia.ad.IAd;
import com.valvolia.ad.IAdListener;
import com.valvolia.define.PluginConfig;
import com.valvolia.fee.IPaymentResult;
import com.valvolia.free.IFreeResultListener;
import com.valvolia.google.HualeGooglePlay;
import com.valvolia.rank.RankUtil;
import com.valvolia.utils.CommonUtil;
import com.valvolia.utils.PluginUtils;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class HualeFacade implements IAd {

	private static final String TAG = "HualeFacade";

	/**
	 * volatile so that a thread passing the unlocked null check in Instance never sees a partly
	 * constructed object.
	 */
	private static volatile HualeFacade _instance = null;
	/**
	 * Set only by onCreate and null before it, so calls that touch it (interstitial showAd,
	 * doBilling, getUniqueIdentifier, showHualeRanklist) throw NullPointerException if made
	 * earlier.
	 */
	private Activity _context;

	private HualeFacade() {
	}

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from each creating one.
	 */
	public static HualeFacade Instance() {
		if (_instance == null) {
			synchronized (HualeFacade.class) {
				if (_instance == null) {
					_instance = new HualeFacade();
				}
				return _instance;
			}
		} else
			return _instance;
	}

	/**
	 * Created and set up by onCreate when the config has has_gs 1; null otherwise.
	 */
	private IHualeService hualeService = null;

	public IHualeService getHualeService() {
		return hualeService;
	}

	/**
	 * Same as the full overload with no listeners and isUnity false, so nobody is told when
	 * initialisation ends.
	 */
	public void onCreate(Activity context) {
		this.onCreate(context, null, null, false);
	}

	public void onCreate(Activity context, IHualeListener hlListener, IAdListener listener,
			boolean isUnity) {
		// A repeat call with the same Activity does nothing, so config loads once per Activity. A
		// different Activity reloads config and calls success again. The IAdListener and isUnity
		// arguments are never read.
		if (_context != context) {
			_context = context;
			CommonUtil.context = context;
			PluginConfig.load(context);	
			RankUtil.initialize(context);
			if (PluginConfig.HAS_GOOGLE_SERVICE) {
				hualeService = new HualeGooglePlay();
				hualeService.Init(context);
			}
			// From here on onActivityResult returns true.
			isrelease = true;
			CommonUtil.Toast("Huale Sdk Initialize.", false);
			if(hlListener!=null)
			{
				hlListener.success();
			}
		}
	}

	public void closeBanner() {
		CommonUtil.Toast("Close Banner Ad.", false);
	}

	/**
	 * Only BANNER and INTERSTITIAL produce a toast; any other mode is ignored.
	 */
	@Override
	public void hideAd(AD_MODE mode) {
		switch (mode) {
		case BANNER:
			CommonUtil.Toast("Hide Banner Ad.", false);
			break;
		case INTERSTITIAL:
			CommonUtil.Toast("Hide Interstitial Ad.", false);
			break;
		default:
			break;
		}
	}

	@Override
	public void showAd(AD_MODE mode, AD_POS position) {
		this.showAd(mode, position, null);
	}

	/**
	 * Banner requests and interstitials at positions other than GAME_EXIT and GAME_PAUSE only
	 * toast. Those two build a dialog inside runOnUiThread, because AlertDialog must be created on
	 * the UI thread and this method may be called from another thread. The listener may be null.
	 */
	@Override
	public void showAd(AD_MODE mode, final AD_POS position, final IAdListener listener) {
		switch (mode) {
		case BANNER:
			CommonUtil.Toast("Show Banner Ad at " + position.toString(), false);
			break;
		case INTERSTITIAL:
			switch(position){
			case GAME_EXIT:
				// Pressing YES finishes the Activity and ends the process, so onAdHide fires only
				// on the RATE path, which just dismisses the dialog.
				_context.runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog.Builder ad = new AlertDialog.Builder(_context)
							.setTitle("EXIT")
							.setMessage("Are you sure?")
							.setPositiveButton("YES", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, 
									int which) {
								Toast.makeText(_context, "YES button pressed", Toast.LENGTH_SHORT).show();
                                _context.finish();
                                System.exit(0);
							}})
						    .setNegativeButton("RATE", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, 
										int which) {
									Toast.makeText(_context, "RATE button pressed", Toast.LENGTH_SHORT).show();
									dialog.dismiss();
					                if (listener != null){
					                	listener.onAdHide();
									}
				                }
							 });
						ad.show();
		                // onAdShow fires as soon as the dialog is shown, before any button press;
		                // onAdHide, if it fires, comes later from a button.
		                if (listener != null){
		                	listener.onAdShow();
						}
					}											
				});	
				break;
			// A single continue button dismisses the dialog and then reports onAdHide.
			case GAME_PAUSE:
				_context.runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog.Builder ad = new AlertDialog.Builder(_context)
							.setTitle("CONTINUE ADS")
							.setMessage("ad content!")
							.setPositiveButton("continue", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, 
									int which) {
								Toast.makeText(_context, "continue", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
				                if (listener != null){
				                	listener.onAdHide();
								}
							}});
						ad.show();
		                if (listener != null){
		                	listener.onAdShow();
						}					
					}												
				});
				break;
			default:
				CommonUtil.Toast("Show Interstitial Ad at " + position.toString(), false);
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the more game toast with the configured PluginConfig.SHOW_MORE_IN_WEBVIEW.
	 */
	public void showMoreGame() {
		showMoreGame(PluginConfig.SHOW_MORE_IN_WEBVIEW);
	}

	public void showInWebView(String url) {
		CommonUtil.GoToUrl(url);
	}

	/**
	 * The Context argument is ignored; the URL goes to CommonUtil.GoToUrl exactly as in the
	 * one-argument form.
	 */
	public void showInWebView(Context context, String url) {
		CommonUtil.GoToUrl(url);
	}

	public void showMoreGame(boolean useWebview) {
		CommonUtil.Toast("Huale More Game . useWebView === " + useWebview, true);
	}

	public boolean isHasMoreGame() {
		return true;
	}

	public String getMoreUrl() {
		return PluginConfig.CONF_MORE_URL;
	}

	/**
	 * Any callbacks passed are ignored, so the caller gets no result from this call.
	 */
	public void setHualeRank(String tag, String username, int score,
			RankUtil.IRankResultListener... callback) {
		RankUtil.setCommonRank(tag, username, score);
	}

	public void setHualeLevelRank(String tag, String username, int score,
			int level) {
	    RankUtil.setLevelRank(tag, username, score, level);
	}

	/**
	 * The tag, index range and allTime flag are handed to RankUtil unchanged, and the result comes
	 * back through callback.
	 */
	public void getHualeRank(String tag, int start, int end, boolean allTime,
			RankUtil.IRankResultListener callback) {
	    RankUtil.getCommonRank(tag, start, end, allTime, callback);
	}

	public void getHualeLevelRank(String tag, int start, int end, int level, boolean allTime,
			RankUtil.IRankResultListener callback) {
	    RankUtil.getLevelRank(tag, start, end, level, allTime, callback);
	}

	public void getHualeMyselfRank(String tag, String username, boolean allTime,
			RankUtil.IRankResultListener callback) {
	    RankUtil.getMyselfRank(tag, username, allTime, callback);
	}

	/**
	 * Returns 100000 for every tag.
	 */
	public long getHualeWeeklyRankLeftTime(String tag) {
		return 100000L;
	}

	public HashMap<String, String> getHualeRankTags() {
		return RankUtil.getTags();
	}

	/**
	 * Uses the one-argument RankUtil.getTags overload, which returns a single title instead of the
	 * full tag map.
	 */
	public String getHualeTagTitle(String tag) {
		return RankUtil.getTags(tag);
	}

	public void showHualeRanklist() {
		Toast.makeText(_context, "Show Huale Rank in webview",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads the default Locale, for example "en" on an English device; getCountryCode would then
	 * give a code such as "US".
	 */
	public String getLangCode() {
		return Locale.getDefault().getLanguage();
	}

	public String getCountryCode() {
		return Locale.getDefault().getCountry();
	}

	/**
	 * Joins subscriber ID, device ID and ANDROID_ID, replacing each null with an empty string,
	 * then hashes the result with PluginUtils.md5. If both telephony IDs are null, the hash
	 * depends on ANDROID_ID alone. The TelephonyManager reads need the phone-state permission and
	 * throw SecurityException without it.
	 */
	public String getUniqueIdentifier() {
		TelephonyManager tm = (TelephonyManager) _context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String sub = tm.getSubscriberId();
		String dev = tm.getDeviceId();
		String android_id = Settings.Secure.getString(_context.getContentResolver(),Settings.Secure.ANDROID_ID);
		
		return PluginUtils.md5((sub==null?"":sub) + (dev==null?"":dev) + (android_id==null?"":android_id));
	}

	/**
	 * True only when the FREECOIN setting is above zero; zero or negative gives false.
	 */
	public boolean hasFreeCoin() {
		return PluginConfig.getSetting(PluginConfig.SETTING_IDX.FREECOIN) > 0;
	}

	public void showFreeCoin() {
		CommonUtil.Toast("Show Free Coin.", false);
	}
	
	public void onResume(IFreeResultListener result) {
		CommonUtil.Toast("onResume", false);
	}

	public void onPause() {
		CommonUtil.Toast("onPause", false);
	}

	public void onStart() {
		CommonUtil.Toast("onStart", false);
	}

	public void onStop() {
		CommonUtil.Toast("onStop", false);
	}

	public void onDestroy() {
		CommonUtil.Toast("onDestroy", false);
	}

	/**
	 * Ignores its arguments and returns isrelease, which is true once onCreate has run.
	 */
	public boolean onActivityResult(int requestCode, int resultCode,
			Intent data) {
		return isrelease;
	}

	/**
	 * Shows the exit dialog and returns true at once, before the user answers it.
	 */
	public boolean onQuit() {
		this.showAd(AD_MODE.INTERSTITIAL, AD_POS.GAME_EXIT);
		return true;
	}

	public boolean isMusicOn() {
		return true;
	}

	public boolean isBillingPurchased(int billing) {
		return true;
	}

	public boolean isBillingSupported() {
		return true;
	}

	public int getPaymentType() {
		return 0;
	}

	/**
	 * Posts a dialog the user cannot cancel. The positive button reports onSuccess(billingId) and
	 * the negative button reports onCancel(billingId) through the field set by setPaymentCallback.
	 * That field is read at click time, so a callback set after doBilling but before the click
	 * still receives the result.
	 */
	public void doBilling(final int billingId) {
		_context.runOnUiThread(new Runnable(){
			public void run(){
				new AlertDialog.Builder(_context).setTitle("\u8ba1\u8d39\ufffd?\ufffd?\ufffd????").setMessage(
						"\ufffd?\ufffd?\u8ba1\u8d39ID : " + billingId).setPositiveButton(
						"\ufffd?\ufffd?", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int arg1) {
								Log.i("tag", "\ufffd???\ufffd\ufffd?\ufffd\ufffd??\ufffd?\ufffd?");
								if (callback != null) {
									callback.onSuccess(billingId);
								}
							}
						}).setCancelable(false).setOnKeyListener(
						new DialogInterface.OnKeyListener() {
							// Consumes the search key so it cannot act on the dialog; all other
							// keys keep their normal handling.
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_SEARCH) {
									return true; // 拦截搜索按钮
								}
								return false; // 默认返回 false
							}
						})
						.setNegativeButton("???\ufffd?", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int arg1) {
								Log.i("tag", "\ufffd???\ufffd\ufffd?\ufffd\ufffd?????\ufffd?");
								if (callback != null) {
									callback.onCancel(billingId);
								}
							}
						}).show();
			}			
		});
		
	}
	
	/**
	 * paymentActivity is ignored; the dialog is always shown on the Activity given to onCreate.
	 */
	public void doBilling(final int billingId, Activity paymentActivity) {
		doBilling(billingId);
	}

	/**
	 * Null until setPaymentCallback runs; doBilling's buttons check for null, so results are
	 * silently dropped when it is unset.
	 */
	private IPaymentResult callback = null;

	public void setPaymentCallback(IPaymentResult callback) {
		this.callback = callback;
	}

	public Activity context() {
		return _context;
	}

	private JSONObject paymentInfo;

	public JSONObject paymentInfo() {
		return paymentInfo;
	}

	private String paymentJson;

	public String paymentJson() {
		return paymentJson;
	}

	/**
	 * Shows a toast and then always returns false.
	 */
	public boolean hasAuthorised() {
		CommonUtil.Toast("Google Service Has Authorised", false);
		return false;
	}

	public void showLeaderBoards(String leaderBoardId) {
		CommonUtil.Toast("Show LeaderBoard : " + leaderBoardId, false);
	}

	public void showAllLeaderBoards() {
		CommonUtil.Toast("Show All LeaderBoards", false);
	}

	public void showAchievements() {
		CommonUtil.Toast("Show All Achievements", false);
	}

	public void submitScore(String leaderboardId, long score) {
		CommonUtil.Toast("Submit Score : " + score + " to : " + leaderboardId,
				false);
	}

	public void loadAchievements(OnHualeAchievementLoadedListener achievementListener) {
		CommonUtil.Toast("Load Achievements ", false);
	}

	public void unlockAchievement(String achievementId) {
		CommonUtil.Toast("Unlock Achievement : " + achievementId, false);
	}

	public void revealAchievement(String achievementId) {
		CommonUtil.Toast("Reveal Achievement : " + achievementId, false);
	}

	public void incrementAchievement(String achievementId, int numSteps) {
		CommonUtil.Toast("Increment Achievement : " + achievementId
				+ " by steps : " + numSteps, false);
	}

	public void signIn() {
		CommonUtil.Toast("Sign in ", false);
	}

	public void signOut() {
		CommonUtil.Toast("Sign out ", false);
	}

	/**
	 * Only shows the key number and data in a toast; nothing is stored.
	 */
	public void saveToCloud(int keyNum, String bytes) {
		CommonUtil.Toast("Save to cloud : " + keyNum + " :: " + bytes, false);
	}

	public void loadFromCloud(int keyNum) {
		CommonUtil.Toast("Load from cloud : " + keyNum, false);
	}

	public String getProperty(String key) {
		return null;
	}

	/**
	 * Does nothing before onCreate. With capture, it snapshots the root view, stores it as a JPEG
	 * at quality 100 in a new MediaStore image row that carries the title and message, and
	 * attaches that row's URI. Without capture, or when the snapshot cannot be stored, it shares
	 * plain text only.
	 */
	public void share(String title, String msg, boolean capture) {
		if (_context != null) {
			Intent it = new Intent(Intent.ACTION_SEND);
			if (capture) {
				View view = _context.getWindow().getDecorView().getRootView();
				view.setDrawingCacheEnabled(true);
				// The bitmap is copied before the drawing cache is disabled, because disabling the
				// cache releases the cached bitmap.
				Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
				view.setDrawingCacheEnabled(false);
				it.setType("image/jpeg");

				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, title);
				values.put(MediaStore.Images.Media.DESCRIPTION, msg);
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				Uri uri = _context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				boolean saved = false;
				try {
					OutputStream outstream = _context.getContentResolver()
							.openOutputStream(uri);
					saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
					outstream.close();
				} catch (Exception e) {
					saved = false;
					Log.e(TAG, "Snapshot not saved", e);
				}
				// Without a written snapshot only the text is shared.
				if (saved)
					it.putExtra(Intent.EXTRA_STREAM, uri);
				else
					it.setType("text/plain");
			} else {
				it.setType("text/plain");
			}
			it.putExtra(Intent.EXTRA_SUBJECT, title);
			it.putExtra(Intent.EXTRA_TEXT, msg);
			// The chooser dialog uses the share title as its heading.
			_context.startActivity(Intent.createChooser(it, title));
		}
	}

	/**
	 * Shares the fixed test subject and message.
	 */
	public void share(boolean capture) {
		this.share("Test", "Haha! This is a test msg.", capture);
	}

	/**
	 * Passes PluginConfig.CONF_APPID as a string to getXData(String), which returns an empty
	 * string for any game id.
	 */
	public String getXData() {
		return this.getXData(String.valueOf(PluginConfig.CONF_APPID));
	}

	public String getXData(String gameid) {
		return "";
	}

	public void MYW_submitScore(int score, String rankInfo) {

		CommonUtil.Toast("Submit score : " + score + " : " + rankInfo, false);
	}

	@SuppressLint("DefaultLocale")
	public String MYW_getColorString(String rankInfo, String colors) {
		return rankInfo;
	}

	public void MYW_submitDynamic(String msg) {
		CommonUtil.Toast("Submit dynamic : " + msg, false);
	}

	public void MYW_submitAchievement(int achievementID, String myid,
			String rankInfo) {
		CommonUtil.Toast("Submit Achievement " + myid + " : " + rankInfo, false);
	}

	public void MYW_showFloatView(boolean showAll) {
		CommonUtil.Toast("Show Float View", false);

	}

	public void MYW_showRank() {
		CommonUtil.Toast("Show Rank View", false);

	}

	public void MYW_showTheyAlsePlay() {
		CommonUtil.Toast("Show They Alse Play", false);

	}

	public void MYW_showSns() {
		CommonUtil.Toast("Show SNS", false);

	}

	public String MYW_getHistoryBestScore() {
		return "";
	}

	public String MYW_getNickName() {
		return "";
	}

	public void trackView(String appScreen) {
		CommonUtil.Toast("Google Analytics, Track View : " + appScreen, false);
	}

	/**
	 * Puts PluginConfig.CONF_APPID in the category slot of the toast, unlike the four-argument
	 * overload below.
	 */
	public void trackEvent(String action, String label, Long value) {
		CommonUtil.Toast("Google Analytics, Track Event : "
				+ PluginConfig.CONF_APPID + " , " + action + " , " + label
				+ " , " + value, false);
	}

	public void trackEvent(String category, String action, String label,
			Long value) {
		CommonUtil.Toast("Google Analytics, Track Event : " + category + " , "
				+ action + " , " + label + " , " + value, false);
	}

	public void trackException(String description, boolean fatal) {
		CommonUtil.Toast("Google Analytics, Track Exception : " + description
				+ " , " + fatal, false);
	}

	public void trackSocial(String network, String action, String target) {
		CommonUtil.Toast("Google Analytics, Track Social : " + network + " , "
				+ action + " , " + target, false);
	}

	public void trackTiming(String category, long intervalInMilliseconds,
			String name, String label) {
		CommonUtil.Toast("Google Analytics, Track Timing : " + category + " , "
				+ intervalInMilliseconds + " , " + name + " , " + label, false);
	}

	public void trackTransaction(String TransactionId, long orderTotal,
			long tax, long cost) {
		CommonUtil.Toast("Google Analytics, Track Transaction : "
				+ TransactionId + " , " + orderTotal + " , " + tax + " , "
				+ cost, false);
	}

	public void trackTransactionItem(String TransactionId, long orderTotal,
			long tax, long cost, String ProductSKU, String ProductName,
			long price, long num, String category) {
		CommonUtil.Toast("Google Analytics, Track Transaction Item : "
				+ TransactionId + " , " + orderTotal + " , " + tax + " , "
				+ cost + " , " + ProductSKU + " , " + ProductName + " , "
				+ price + " , " + num + " , " + category, false);
	}

	public void sendTJEvent(String eventName) {
		CommonUtil.Toast("Send Tapjoy Event : " + eventName, false);
	}

	/**
	 * Notified by onCreate only when a new Activity is stored.
	 */
	public interface IHualeListener
	{
		void success();		
	}
	
	/**
	 * False until the first onCreate; read by onActivityResult.
	 */
	private boolean isrelease = false;
	
	/**
	 * Returns the configuration object held by PluginConfig, which onCreate loads.
	 */
	public JSONObject getConfObj() {
		return PluginConfig.getConfObject();
	}
	
}
