/*
 * Static bridge that lets a Unity game drive the shared HualeFacade singleton and get answers
 * back. Calls from Unity either return a facade value at once on the calling thread, or post the
 * facade call to the activity's UI thread and return without waiting. Asynchronous outcomes (init,
 * payment, ads, free gold, rankings, achievements) are pushed back with UnityMassager.Send as a
 * message name plus a string payload, either a colon or pipe joined string or JSON from
 * JSONHelper. onCreate must be called first, because it assigns the static facade field that
 * nearly every other method reads.
 */
package com.valvolia;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.valvolia.achievement.HualeAchievement;
import com.valvolia.achievement.OnHualeAchievementLoadedListener;
import com.valvolia.ad.IAd;
import com.valvolia.ad.IAdListener;
import com.valvolia.define.PluginConfig;
import com.valvolia.fee.IPaymentResult;
import com.valvolia.free.IFreeResultListener;
import com.valvolia.rank.RankUtil;
import com.valvolia.utils.CommonUtil;
import com.valvolia.utils.JSONHelper;
import com.valvolia.utils.UnityMassager;

import java.util.HashMap;

/**
 * Holds no instance state; every entry point is static so Unity can call it without an object.
 */
public class HualeFacade4Unity {
	private static final String TAG = "HualeFacade4Unity";
	/**
	 * Private so the class is never instantiated.
	 */
	private HualeFacade4Unity() {}
	/**
	 * Shared by every method and by the callbacks below; stays null until onCreate runs, so any
	 * facade-backed call made earlier would dereference null.
	 */
	static HualeFacade facade;
	
	/**
	 * The facade is assigned on the calling thread before the Runnable is posted, so methods
	 * called right after onCreate already see it. The facade's own initialisation and the payment
	 * callback registration happen later, on the UI thread.
	 */
	public static void onCreate(final Activity context) {
		facade = HualeFacade.Instance();
		context.runOnUiThread(new Runnable(){
			public void run() {
				facade.onCreate(context, new HualeFacade.IHualeListener(){
					@Override
					public void success() {
						// The payload is the facade's extra data, read at the moment
						// initialisation reports success.
						UnityMassager.Send("HualeSdkInitSuccess", GetXData());
					}
					
				}, null, true);
				
				// When this flag is off, no payment callback is installed here, so Unity never
				// receives any of the four payment messages.
				if (PluginConfig.HAS_PAYMENT) {
					facade.setPaymentCallback(new IPaymentResult() {
						@Override
						public void onTimesOut(int index, Object... values) {
							// Payload is the product index, a colon, then getParams of the extra
							// values; for example index 3 with values "a" and 5 becomes "3:a|5".
							UnityMassager.Send("HualePaymentOnTimesOut", index + ":" + getParams(values));
									
						}
						
						@Override
						public void onSuccess(int index, Object... values) {
							// Same "index:params" payload as the other payment messages; only the
							// message name tells success from failure, cancel or timeout.
							UnityMassager.Send("HualePaymentOnSuccess", index + ":" + getParams(values));
						}
						
						@Override
						public void onStartComplete(boolean success) {
							
						}
						
						@Override
						public void onFailure(int index, Object... values) {
							UnityMassager.Send("HualePaymentOnFailure", index + ":" + getParams(values));
						}
						
						@Override
						public void onCancel(int index, Object... values) {
							UnityMassager.Send("HualePaymentOnCancel", index + ":" + getParams(values));
						}
					});
				}
				
			}
		});


	}
	
	/**
	 * Runs on the caller's thread, unlike the UI-thread actions further down.
	 */
	public static String GetProperty(String key) {
		return facade.getProperty(key);
	}
	

	/**
	 * close banner
	 */
	public static void CloseBanner() {
		// Posted to the UI thread and not awaited, so the banner is closed some time after this
		// returns.
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.closeBanner();
			}
		});
	}
	
	/**
	 * The int-to-mode conversion happens inside the Runnable, so an unknown mode is only detected
	 * later, on the UI thread.
	 */
	public static void HideAd(final int mode) {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.hideAd(IAd.AD_MODE.valueOf(mode));
			}
		});
	}		

	/**
	 * Each ad callback ignores its values and reports the mode and position captured from this
	 * call, so the same listener shape serves every ad type; mode 1 at position 2 yields "1:2" for
	 * every event.
	 */
	public static void ShowAd(final int mode, final int pos) {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.showAd(IAd.AD_MODE.valueOf(mode), IAd.AD_POS.valueOf(pos), new IAdListener() {
					@Override
					public void onAdShow(Object... values) {
						UnityMassager.Send("HualeAdOnShow", mode + ":" + pos);
					}
					
					@Override
					public void onAdHide(Object... values) {
						UnityMassager.Send("HualeAdOnHide", mode + ":" + pos);					
					}
					
					@Override
					public void onAdFailed(Object... values) {
						UnityMassager.Send("HualeAdOnFailed", mode + ":" + pos);
					}
									
					@Override
					public void onAdClick(Object... values) {
						UnityMassager.Send("HualeAdOnClick", mode + ":" + pos);
					}					
				});
			}
		});
	}
	
	

	/**
	 * Answered directly by the facade on the calling thread.
	 */
	public static boolean IsMusicOn() {
		return facade.isMusicOn();
	}
	
	/**
	 * display more game view
	 * @param useWebview if true, only use webview to show more game
	 */
	public static void ShowMoreGame(final boolean useWebview) {
		// Posted to the UI thread; the flag is passed through unchanged.
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.showMoreGame(useWebview);
			}
		});
	}
	
	public static void ShowInWebView(final String url) {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.showInWebView(url);
			}
		});
	}	
	
	/**
	 * judge is has more game or not , if not,  more game entry  should be invisible
	 */
	public static boolean IsHasMoreGame() {
		return facade.isHasMoreGame();
	}
	
	/**
	 * get more game url
	 */
	public static String GetMoreUrl() {
		return facade.getMoreUrl();
	}	
	
	//communicate with UnityPlayer
	/**
	 * get current language 
	 */
	public static String GetLangCode() {
		return facade.getLangCode();
	}
	
	/**
	 * get current country code  
	 */
	public static String GetCountryCode() {
		return facade.getCountryCode();
	}
	
	public static String GetUniqueIdentifier() {
		return facade.getUniqueIdentifier();
	}
	
	/**
	 * judge has free coin ad provider 
	 */
	public static boolean HasFreeCoin() {
		return facade.hasFreeCoin();
	}
	
	public static void ShowFreeCoin() {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.showFreeCoin();				
			}
		});
	}

	
	/**
	 * Builds a new listener on each call; the integer result is sent to Unity as its decimal
	 * string, e.g. 50 becomes "50". Its only use here is OnResume.
	 */
	private static IFreeResultListener GetFreeGold() {
		return new IFreeResultListener() {
			@Override
			public void onResult(int results) {
				UnityMassager.Send("GetFreeGoldSuccess", results + "");
			}
		};
	}
	
	/**
	 * Joins the values with "|" using String.valueOf, so null elements come out as "null": {"a",
	 * null, 2} gives "a|null|2". A null or empty array gives "0", which Unity cannot tell apart
	 * from a single value of 0.
	 */
	static String getParams(Object[] values) {
		String result = "0";
		if (values == null || values.length < 1) {
			return result;
		}
		result = String.valueOf(values[0]);
		for(int i = 1; i < values.length; i++){
			result = result + "|" + String.valueOf(values[i]);
		}
		return result;
	}
	
	//activitiy life cycle
	public static void OnStart() {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				// Each lifecycle hook posts to the UI thread, so the facade sees them in call
				// order but after the Unity call returns.
				facade.onStart();
			}
		});
	}	
	
	public static void OnResume() {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				// A fresh free-gold listener is handed to the facade on every resume.
				facade.onResume(GetFreeGold());
			}
		});
	}	
	
	public static void OnPause() {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.onPause();
			}
		});
	}	
	
	public static void OnStop() {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.onStop();
			}
		});
	}	
	
	public static void OnDestroy() {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.onDestroy();
			}
		});
	}	
	
	/**
	 * Returns true at once, before the posted onQuit has run, so the result says nothing about
	 * what onQuit did.
	 */
	public static boolean OnQuit() {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.onQuit();
			}
		});
		return true;
	}
	

	
	/**
	 * The rank value is passed on as a String; the facade decides how to interpret it.
	 */
	public static void SetHualeRank(final String tag, final String value, final int pos) {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.setHualeRank(tag, value, pos);
			}
		});
	}
	
	public static void SetHualeLevelRank(final String tag, final String value, final int pos, final int level) {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.setHualeLevelRank(tag, value, pos, level);
			}
		});
	}
		
	
	/**
	 * Results arrive as a varargs array of string maps, serialised together into one JSON text and
	 * sent as OnGetHualeRank.
	 */
	public static void GetHualeRank(final String tag, final int alength, final int offset, final boolean onlyWeekly) {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.getHualeRank(tag, alength, offset, onlyWeekly, new RankUtil.IRankResultListener() {
					
					@Override
					public void onResult(HashMap<String, String>... results) {
						String json = JSONHelper.toJSON(results);
						
						UnityMassager.Send("OnGetHualeRank", json);	
					}
				});
			}
		});
	}	

	
	/**
	 * Same flow as GetHualeRank with an extra level, but answered under its own message name so
	 * Unity can tell the two replies apart.
	 */
	public static void GetHualeLevelRank(final String tag, final int alength, final int offset, final int level, final boolean onlyWeekly) {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.getHualeLevelRank(tag, alength, offset,level, onlyWeekly, new RankUtil.IRankResultListener() {
					
					@Override
					public void onResult(HashMap<String, String>... results) {
						String json = JSONHelper.toJSON(results);
						
						UnityMassager.Send("OnGetHualeLevelRank", json);	
					}
				});
			}
		});
	}	
	
	
	/**
	 * The player's own rank comes back as JSON under OnGetHualeMyselfRank.
	 */
	public static void GetHualeMyselfRank(final String tag, final String cloudId, final boolean onlyWeekly) {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.getHualeMyselfRank(tag, cloudId, onlyWeekly, new RankUtil.IRankResultListener() {
					
					@Override
					public void onResult(HashMap<String, String>... results) {
						String json = JSONHelper.toJSON(results);
						
						UnityMassager.Send("OnGetHualeMyselfRank", json);	
					}
				});
			}
		});
	}	
	
	/**
	 * Synchronous; the remaining time is whatever long the facade reports for the tag.
	 */
	public static long GetHualeWeeklyRankLeftTime(String tag) {
		return facade.getHualeWeeklyRankLeftTime(tag);
	}
	
	/**
	 * The tag collection is turned into JSON here so Unity receives a single string.
	 */
	public static String GetHualeRankTags() {
		return JSONHelper.toJSON(facade.getHualeRankTags());
	}
	
	
	public static String GetHualeTagTitle(String tag) {
		return facade.getHualeTagTitle(tag);
	}
	
	public static void ShowHualeRanklist() {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.showHualeRanklist();
			}
		});
	}
	
	
	//////////////////// 	payment  ///////////////////////////	
	public static boolean IsBillingPurchased(int index) {
		// Synchronous query; no UI-thread hop.
		return facade.isBillingPurchased(index);
	}

	public static boolean IsBillingSupported() {
		return facade.isBillingSupported();
	}
	
	public static int GetPaymentType() {
		return facade.getPaymentType();
	} 
	
	/**
	 * Unlike most actions this runs on the caller's thread. Its outcome is not returned; it
	 * arrives through the payment callback installed in onCreate, when that was enabled.
	 */
	public static void DoBilling(int index) {
		facade.doBilling(index);
	}
	
	/**
	 * Returns the facade's payment description as a string, passed through unchanged.
	 */
	public static String PaymentJson(){
		return facade.paymentJson();
	}
	
	public static void ShowAlertDialog(String title, String message,
			String btnCenter, String btnLeft, String btnRight, boolean clickAutoDismiss) {
		// Delegates straight to CommonUtil rather than through the facade, and does no UI-thread
		// hop of its own.
		CommonUtil.ShowAlertDialog(title, message, btnCenter, btnLeft, btnRight, clickAutoDismiss);
	}
	
	public static void Toast(String message, boolean longlength) {
		CommonUtil.Toast(message, longlength);
	}
	
	//////////////////// 	extention  ///////////////////////////
	
	public static boolean HasAuthorised() {
		// Synchronous check answered by the facade.
		return facade.hasAuthorised();
	}	

	public static void SignIn() {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				// Sign-in is started on the UI thread; no outcome is reported back to Unity from
				// here.
				facade.signIn();
			}
		});
	}
	
	public static void SignOut() {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.signOut();
			}
		});
	}

	public static void ShowLeaderBoards(final String leaderBoardId) {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.showLeaderBoards(leaderBoardId);
			}
		});
	}
	
	public static void ShowAllLeaderBoards() {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.showAllLeaderBoards();
			}
		});
	}

	public static void SubmitScore(final String leaderboardId, final long score) {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				// The score is passed as a long exactly as Unity supplied it.
				facade.submitScore(leaderboardId, score);
			}
		});
	}
	
	
	public static void LoadAchievements() {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.loadAchievements(new OnHualeAchievementLoadedListener() {
					
					@Override
					public void onAchievementsLoaded(HualeAchievement[] achievements) {
						// The loaded achievement array is serialised to JSON and sent as
						// OnLoadAchievementsComplete.
						String json = JSONHelper.toJSON(achievements);
						
						UnityMassager.Send("OnLoadAchievementsComplete", json);						
					}
				});
			}
		});
	}
	
	public static void ShowAchievements() {
	
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.showAchievements();
			}
		});
	}
	
	public static void UnlockAchievement(final String achievementId) {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.unlockAchievement(achievementId);
			}
		});
	}
	
	public static void RevealAchievement(final String achievementId) {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.revealAchievement(achievementId);
			}
		});
	}
	
	public static void IncrementAchievement(final String achievementId, final int numSteps) {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				// Step count is forwarded unchanged; any limits are left to the facade.
				facade.incrementAchievement(achievementId, numSteps);
			}
		});
	}	
	
	
	public static void SaveToCloud(final int type, final String json) {
		
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				// Fire-and-forget: nothing here reports whether the save succeeded.
				facade.saveToCloud(type, json);
			}
		});
	}
	
	public static void LoadFromCloud(final int type) {
		
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				// Any loaded data is not delivered by this method; no listener is passed.
				facade.loadFromCloud(type);
			}
		});
	}
	
	public static void Share(final String subject, final String text, final boolean hasSnapshot) {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.share(subject, text, hasSnapshot);
			}
		});
	}
	
	/**
	 * Overload without subject or text; only the snapshot flag is forwarded.
	 */
	public static void Share(final boolean hasSnapshot) {
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.share(hasSnapshot);
			}
		});
	}
	
	
	
	public static String GetXData() {
		// No-argument form, also used as the payload of the init success message.
		return facade.getXData();
	}
	
	public static String GetXData(String tag) {
		return facade.getXData(tag); 
	}
	
	////////mianyawang platform////////
	public static void MYW_SubmitScore(final int score,final String postmsg){
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.MYW_submitScore(score, postmsg);
			}
		});
	}
	
	/**
	 * The annotation only silences a lint check; it has no runtime effect.
	 */
	@SuppressLint("DefaultLocale")
	public static String MYW_GetColorString(String content,String color_hex){
		return facade.MYW_getColorString(content, color_hex);
	}
	
	public static void MYW_SubmitDynamic(final String msg){
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.MYW_submitDynamic(msg);
			}
		});
	}
	
	public static void MYW_SubmitAchievement(final int rank,final String achname,final String msg){
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.MYW_submitAchievement(rank, achname, msg);
			}
		});
		
	}
	
	public static void MYW_ShowFloatView(final boolean ifLoginNow){
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.MYW_showFloatView(ifLoginNow);
			}
		});
	}
	
	public static void MYW_ShowRank(){
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.MYW_showRank();
			}
		});
	}
	
	public static void MYW_ShowTheyAlsePlay(){
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.MYW_showTheyAlsePlay();
			}
		});
	}
	
	public static void MYW_ShowSns(){
		facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.MYW_showSns();
			}
		});
	}
	
	public static String MYW_GetHistoryBestScore(){
		return facade.MYW_getHistoryBestScore();
	}
    
    /**
     * Public name differs from the facade method it reads, MYW_getNickName.
     */
    public static String GetNickName(){
    	return facade.MYW_getNickName();
    }
	
	//TrackView
    public static void TrackView(final String AppScreen){
    	facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.trackView(AppScreen);
			}
		});
    }
    
    //track event
    public static void TrackEvent(final String EventAction, final String EventLabel,final Long EventValue){
    	// Three-argument form without a category; the boxed EventValue may be null and is
    	// forwarded as is.
    	facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.trackEvent(EventAction, EventLabel, EventValue);
			}
		});
    }
		
    public static void TrackEvent(final String EventCategory,final String EventAction,final String EventLabel,final Long EventValue){
    	facade.context().runOnUiThread(new Runnable(){
			public void run() {
				// Four-argument form that adds the category; otherwise identical to the overload
				// above.
				facade.trackEvent(EventCategory,EventAction, EventLabel, EventValue);
			}
		});
    }
    
    //track Exception
    public static void TrackException(final String Description,final boolean Fatal){
    	facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.trackException(Description,Fatal);
			}
		});
    }
    
    //Track Social
    public static void TrackSocial(final String Network,final String Action,final String Target){
    	facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.trackSocial(Network, Action,Target );
			}
		});
    }
    
    //Track Timing
    public static void TrackTiming(final String Category,final long IntervalInMilliseconds,final String Name,final String Label){
    	facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.trackTiming( Category, IntervalInMilliseconds, Name, Label);
			}
		});
    }
    
    //Track Transaction
    public static void TrackTransaction(final String TransactionId,final long orderTotal,final long tax,final long cost){
    	facade.context().runOnUiThread(new Runnable(){
			public void run() {
				// Amounts are longs passed through without any conversion of units.
				facade.trackTransaction(TransactionId, orderTotal, tax, cost);
			}
		});
    }
    
    //Track TransactionItem
    public static void TrackTransactionItem(final String TransactionId,final long orderTotal, final long tax, final long cost,final String ProductSKU,final String ProductName,final long price,final long num,final String category){
    	facade.context().runOnUiThread(new Runnable(){
			public void run() {
				facade.trackTransactionItem(TransactionId, orderTotal, tax,cost,ProductSKU,ProductName,price, num, category );
			}
		});
    }
    
  //send talking data event
    public static void SendTJEvent(final String eventName){
    	facade.context().runOnUiThread(new Runnable() {			
			// Behaves like the other posted calls; the override annotation is the only difference.
			@Override
			public void run() {
				facade.sendTJEvent(eventName);
			}
		});    	
    }
    
    public static String GetConfData(){
    	// Reads PluginConfig directly and never touches the facade; the result is the
    	// configuration object's toString.
    	return PluginConfig.getConfObject().toString();
    }
}
