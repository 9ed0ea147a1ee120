/*
 * Calls the static entry points of HualeFacade4Unity as a Unity game does and checks three things:
 * return values, toasts, and messages to Unity read back from the log tag. Each test starts from a
 * new resumed Activity passed to onCreate. Startup sends HualeSdkInitSuccess, so every message
 * list begins with that entry and later messages start at index 1. The helpers unity, toast and
 * click each idle the main looper first, because the SDK posts its UI work there. toast is
 * package-visible so JavaCallersTest can reuse it.
 */
package com.valvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.valvolia.ad.IAd.AD_MODE;
import com.valvolia.ad.IAd.AD_POS;
import com.valvolia.utils.PluginUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The jobs as a Unity game drives them: static calls on HualeFacade4Unity, its answers read back
 * from what UnityMassager logs before it sends each message.
 */
@RunWith(RobolectricTestRunner.class)
public class HualeFacade4UnityTest {

	/**
	 * The activity from start, which shareOpensAChooser and webViewOpens read started intents
	 * from.
	 */
	private Activity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Starting the SDK here means every test begins after the init toast and message.
		HualeFacade4Unity.onCreate(activity);
	}

	/** The messages sent to Unity so far, as "method :: params". */
	static List<String> unity() {
		// Idling first lets posted sends log their message before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<String>();
		// Messages come back in logging order, each one as "method :: params".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[UnityMessage : HualeListener]")) {
			messages.add(item.msg);
		}
		return messages;
	}

	static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		// Only the most recent toast is returned, so each check must come right after the call
		// that shows its toast.
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Presses a button of the latest AlertDialog and idles so the listener's posted work runs. It
	 * returns the dialog so a test can still check it afterwards.
	 */
	static AlertDialog click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// If the dialog has no such button, getButton gives null and this line throws.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void startLoadsTheConfigAndTellsUnity() throws Exception {
		// Startup both toasts and sends one message with empty params.
		assertEquals("Huale Sdk Initialize.", toast());
		assertEquals("[HualeSdkInitSuccess :: ]", unity().toString());
		assertEquals("", HualeFacade4Unity.GetXData("1001"));
		// The config comes back as JSON; the shipped one has appid 1001 and a moreurl equal to
		// GetMoreUrl.
		JSONObject conf = new JSONObject(HualeFacade4Unity.GetConfData());
		assertEquals(1001, conf.getInt("appid"));
		assertEquals(conf.getString("moreurl"), HualeFacade4Unity.GetMoreUrl());
		assertTrue(HualeFacade4Unity.IsHasMoreGame());
	}

	@Test
	public void adsToastOrShowDialogsThatTellUnity() {
		// For ShowAd(mode, position), mode 1 with position 8 toasts Banner at MIDDLE_BOTTOM, and
		// mode 2 with 100 toasts Interstitial at GAME_START.
		HualeFacade4Unity.ShowAd(1, 8);
		assertEquals("Show Banner Ad at MIDDLE_BOTTOM", toast());
		HualeFacade4Unity.ShowAd(2, 100);
		assertEquals("Show Interstitial Ad at GAME_START", toast());
		// Position 101 opens a dialog titled CONTINUE ADS instead of a toast. Pressing positive
		// sends a show and a hide message, both with params "2:101", that is mode:position.
		HualeFacade4Unity.ShowAd(2, 101);
		assertEquals("CONTINUE ADS", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		click(AlertDialog.BUTTON_POSITIVE);
		// Position 104 also opens a dialog. Its negative button dismisses it and still sends the
		// show and hide pair for "2:104".
		HualeFacade4Unity.ShowAd(2, 104);
		assertFalse(click(AlertDialog.BUTTON_NEGATIVE).isShowing());
		assertEquals("[HualeSdkInitSuccess :: , HualeAdOnShow :: 2:101, HualeAdOnHide :: 2:101, "
				+ "HualeAdOnShow :: 2:104, HualeAdOnHide :: 2:104]", unity().toString());
		HualeFacade4Unity.HideAd(1);
		assertEquals("Hide Banner Ad.", toast());
		HualeFacade4Unity.CloseBanner();
		assertEquals("Close Banner Ad.", toast());
	}

	@Test
	public void unknownAdCodesFallBack() {
		assertEquals(AD_MODE.INTERSTITIAL, AD_MODE.valueOf(0));
		assertEquals(AD_MODE.BANNER, AD_MODE.valueOf(1));
		assertEquals(AD_POS.LEFT_TOP, AD_POS.valueOf(10));
		assertEquals(AD_POS.GAME_EXIT, AD_POS.valueOf(104));
		// Mode 7 and position 55 match no code, so they come out as Interstitial and LEFT_TOP, the
		// same values valueOf(0) and valueOf(10) give.
		HualeFacade4Unity.ShowAd(7, 55);
		assertEquals("Show Interstitial Ad at LEFT_TOP", toast());
	}

	@Test
	public void quitShowsTheExitDialogThatRateDismisses() {
		// OnQuit returns true and posts the exit dialog, and the idle shows it.
		assertTrue(HualeFacade4Unity.OnQuit());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("EXIT", shadowOf(dialog).getTitle());
		assertEquals("YES", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// Here the negative button means rate. It dismisses the dialog and toasts, and it leaves
		// the activity running.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertEquals("RATE button pressed", toast());
	}

	@Test
	public void billingDialogReportsSuccessOrCancelToUnity() {
		HualeFacade4Unity.DoBilling(3);
		shadowOf(Looper.getMainLooper()).idle();
		// The billing id is the last word of the dialog's message, for example " 3".
		assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).endsWith(" 3"));
		click(AlertDialog.BUTTON_POSITIVE);
		HualeFacade4Unity.DoBilling(7);
		shadowOf(Looper.getMainLooper()).idle();
		click(AlertDialog.BUTTON_NEGATIVE);
		// The message params are the billing id followed by ":0" for both the success and the
		// cancel case.
		assertEquals("[HualeSdkInitSuccess :: , HualePaymentOnSuccess :: 3:0, HualePaymentOnCancel :: 7:0]",
				unity().toString());
	}

	@Test
	public void getParamsJoinsValuesWithBars() {
		// null and empty arrays both give "0". Other arrays are joined by "|" with null written as
		// "null", so {5, "a", null} gives "5|a|null".
		assertEquals("0", HualeFacade4Unity.getParams(null));
		assertEquals("0", HualeFacade4Unity.getParams(new Object[0]));
		assertEquals("5|a|null", HualeFacade4Unity.getParams(new Object[] {5, "a", null}));
	}

	@Test
	public void ranksAnswerUnityWithRows() throws Exception {
		// SetHualeRank only toasts, which is why GetHualeRank's answer is at index 1.
		HualeFacade4Unity.SetHualeRank("weekly", "player1", 1200);
		assertEquals("Set Huale Rank : weekly , player1 , 1200", toast());
		HualeFacade4Unity.GetHualeRank("weekly", 0, 10, true);
		HualeFacade4Unity.GetHualeLevelRank("level", 0, 10, 2, false);
		List<String> messages = unity();
		assertTrue(messages.get(1).startsWith("OnGetHualeRank :: "));
		// The rows are the JSON array after the "method :: " prefix.
		JSONArray rows = new JSONArray(messages.get(1).substring("OnGetHualeRank :: ".length()));
		// For the arguments 0, 10, true the answer holds 20 rows.
		assertEquals(20, rows.length());
		assertEquals("CN", rows.getJSONObject(5).getString("country"));
		assertEquals("lisi", rows.getJSONObject(6).getString("name"));
		assertTrue(messages.get(2).startsWith("OnGetHualeLevelRank :: [{"));
		// The left time for "weekly" is a fixed 100000.
		assertEquals(100000L, HualeFacade4Unity.GetHualeWeeklyRankLeftTime("weekly"));
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void myselfRankAnswersUnityWithThePlayersRow() throws Exception {
		HualeFacade4Unity.GetHualeMyselfRank("weekly", "player7", true);
		String message = unity().get(1);
		assertTrue(message.startsWith("OnGetHualeMyselfRank :: "));
		JSONArray rows = new JSONArray(message.substring("OnGetHualeMyselfRank :: ".length()));
		assertEquals(1, rows.length());
		assertEquals("player7", rows.getJSONObject(0).getString("name"));
		assertEquals("JP", rows.getJSONObject(0).getString("country"));
		// value arrives as a string and must parse to a number in [0, 100).
		double value = Double.parseDouble(rows.getJSONObject(0).getString("value"));
		assertTrue(value >= 0 && value < 100);
	}

	@Test
	public void rankTagsHaveTitles() throws Exception {
		JSONObject tags = new JSONObject(HualeFacade4Unity.GetHualeRankTags());
		assertEquals("Weekly Rank", tags.getString("weekly"));
		assertEquals("Weekly Rank", HualeFacade4Unity.GetHualeTagTitle("weekly"));
		// A tag with no title gives "unknown".
		assertEquals("unknown", HualeFacade4Unity.GetHualeTagTitle("monthly"));
	}

	@Test
	public void gameServiceCallsToastTheirValues() {
		// HasAuthorised returns false and also toasts. Each following game-service call toasts its
		// arguments.
		assertFalse(HualeFacade4Unity.HasAuthorised());
		assertEquals("Google Service Has Authorised", toast());
		HualeFacade4Unity.SubmitScore("board1", 1200);
		assertEquals("Submit Score : 1200 to : board1", toast());
		HualeFacade4Unity.IncrementAchievement("ach3", 5);
		assertEquals("Increment Achievement : ach3 by steps : 5", toast());
		HualeFacade4Unity.SaveToCloud(1, "{\"coins\":10}");
		assertEquals("Save to cloud : 1 :: {\"coins\":10}", toast());
	}

	@Test
	public void shareOpensAChooserWithTheTextAndASnapshot() throws Exception {
		// With false as the third argument, a chooser wrapping ACTION_SEND is started with the
		// subject and text and no stream.
		HualeFacade4Unity.Share("Hello", "I scored 1200", false);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Hello", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I scored 1200", send.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

		// Share(true) saves a snapshot through the activity's resolver. The shadow resolver hands
		// out an output stream only for a registered URI, so the expected insert URI is registered
		// first to capture the bytes.
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// the activity's own resolver numbers its first insert 1
		Uri image = Uri.parse("content://media/external/images/media/1");
		shadowOf(activity.getContentResolver()).registerOutputStream(image, jpeg);
		HualeFacade4Unity.Share(true);
		send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		assertEquals("Test", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));
		// FF D8 is the JPEG start-of-image marker, so the captured stream is a JPEG.
		assertEquals((byte) 0xFF, jpeg.toByteArray()[0]);
		assertEquals((byte) 0xD8, jpeg.toByteArray()[1]);
	}

	@Test
	public void webViewOpensTheUrlAndMoreGameToasts() {
		HualeFacade4Unity.ShowInWebView("http://sdkvendor.example/mobile/more");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://sdkvendor.example/mobile/more", view.getDataString());
		HualeFacade4Unity.ShowMoreGame(false);
		assertEquals("Huale More Game . useWebView === false", toast());
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void deviceCodesAndIdentifier() {
		// With the ja-rJP qualifier, the language and country codes come from the device locale.
		assertEquals("ja", HualeFacade4Unity.GetLangCode());
		assertEquals("JP", HualeFacade4Unity.GetCountryCode());
		assertEquals("ja", PluginUtils.lang(activity));
		TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
		shadowOf(tm).setSubscriberId("sub");
		shadowOf(tm).setDeviceId("dev");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
		// The identifier is the md5 of subscriber id, device id and ANDROID_ID joined together:
		// "sub"+"dev"+"aid" gives md5("subdevaid").
		assertEquals(PluginUtils.md5("subdevaid"), HualeFacade4Unity.GetUniqueIdentifier());
		shadowOf(tm).setSubscriberId(null);
		// A null subscriber id is left out of the join, giving md5("devaid").
		assertEquals(PluginUtils.md5("devaid"), HualeFacade4Unity.GetUniqueIdentifier());
	}

	@Test
	public void freeCoinFollowsTheSettingDigit() {
		assertTrue(HualeFacade4Unity.HasFreeCoin());
		HualeFacade4Unity.ShowFreeCoin();
		assertEquals("Show Free Coin.", toast());
	}

	@Test
	public void lifecycleCallsToast() {
		HualeFacade4Unity.OnResume();
		assertEquals("onResume", toast());
		HualeFacade4Unity.OnDestroy();
		assertEquals("onDestroy", toast());
	}

	@Test
	public void alertDialogTellsUnityOfTheLeftButtonAndNeedsTitleAndMessage() {
		// The third argument is empty here. Positive is "OK" and negative is "Cancel".
		HualeFacade4Unity.ShowAlertDialog("Title", "Text", "", "OK", "Cancel", true);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("OK", click(AlertDialog.BUTTON_POSITIVE).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The positive button is reported to Unity as "left".
		assertEquals("[HualeSdkInitSuccess :: , OnAlertDlgBtnClick :: left]", unity().toString());
		// An empty title or a null message opens no dialog, so the latest dialog stays the first
		// one.
		HualeFacade4Unity.ShowAlertDialog("", "Text", "", "OK", "", true);
		HualeFacade4Unity.ShowAlertDialog("Title", null, "", "OK", "", true);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		// true selects LENGTH_LONG.
		HualeFacade4Unity.Toast("Long message", true);
		assertEquals("Long message", toast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void platformCallsToastAndReturnValues() {
		HualeFacade4Unity.MYW_SubmitScore(1200, "best run");
		assertEquals("Submit score : 1200 : best run", toast());
		// MYW_GetColorString returns its first argument unchanged.
		assertEquals("gold", HualeFacade4Unity.MYW_GetColorString("gold", "FFD700"));
		assertEquals("", HualeFacade4Unity.GetNickName());
	}

	@Test
	public void analyticsToastTheirValues() {
		// The three-argument TrackEvent puts the app id 1001 in front as the first field; the
		// four-argument form uses the category it is given.
		HualeFacade4Unity.TrackEvent("click", "play", 1L);
		assertEquals("Google Analytics, Track Event : 1001 , click , play , 1", toast());
		HualeFacade4Unity.TrackEvent("ui", "click", "shop", 2L);
		assertEquals("Google Analytics, Track Event : ui , click , shop , 2", toast());
		HualeFacade4Unity.TrackTiming("load", 350, "level", "first");
		assertEquals("Google Analytics, Track Timing : load , 350 , level , first", toast());
	}
}
