/*
 * Holds app-wide plugin settings as mutable static fields with built-in defaults, and can replace
 * most of them from a JSON config kept in an encoded asset. load reads that asset once through
 * decrypt, keeps both the text and the parsed JSONObject, and copies known keys into the fields;
 * getConfObject and getConfData return null before load has run. getSetting reads per-feature
 * digits from CONF_SETTING at SETTING_IDX positions.
 */
package com.valvolia.define;

import android.content.Context;

import java.io.DataInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public final class PluginConfig {
	public static final String GOOGLE_URL = "https://play.google.com/store/apps/details?id=";
	public static final String AMAZON_URL = "http://www.amazon.com/gp/mas/dl/android?s=";
	public static final String GOOGLE_SCHEME = "market://details?id=";
	public static final String AMAZON_SCHEME = "amzn://aps/android?p=";
	public static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";
	public static final String AMAZON_PACKAGE_NAME = "com.amazon.venezia";
	/**
	 * Set only by load; while it stays null, a later load call tries again.
	 */
	private static JSONObject confObj = null;
	private static String confData = null;

	public static int CONF_APPID = 0;
	public static String CONF_PLATFORM = "android";
	public static String CONF_PUSH_URL = "http://www.gamehost.example/mobile/push.php";
	public static String CONF_SETTING = "20111111110";

	public static String FETCH_GAME_ERROR_URL = "http://sdkvendor.example/mobile/more";

	public static String GOOGLE_MARKET = "market://";
	public static String GOOGLE_MARKET_HTTPS = "https://play.google.com/store/apps/";
	public static String GOOGLE_PLAY_STORE_PACKAGE = GOOGLE_PLAY_PACKAGE_NAME;
	public static int LOAD_TIME_OUT = 30000;
	public static String INACTIVE = "http://gamehost.example/mobile/inactive.php";
	public static String RANK_API_URL = "http://gamehost.example/mobile/rankapi2.php";
	public static String RANK_URL = "http://gamehost.example/mobile/rank.php";

	public static String CONF_MORE_URL = "http://sdkvendor.example/mobile/more";
	public static String HLAD_URL = "http://sdkvendor.example/mobile/hlad.php";
	public static boolean SHOW_MORE_IN_WEBVIEW = true;
	public static boolean HAS_RANK = false;
	public static boolean HAS_GOOGLE_SERVICE = false;
	public static boolean HAS_PAYMENT = false;
	public static int PUSH_SLEEP_TIME = 86400;
	public static int REASK_PUSH_TIME = 864000;

	/**
	 * Does nothing once confObj is set. Any failure prints the stack trace; fields assigned before
	 * the failing line keep their new values, and the rest keep their defaults.
	 */
	public static void load(Context context) {
		if (confObj == null) {
			try {
				// The asset is opened through the application context, so any Context works as the
				// argument.
				InputStream in = context.getApplicationContext().getAssets().open("raw/cf");
				confData = decrypt(in);
				// confObj is set before the fields are copied, so an exception further down still
				// stops later calls from retrying.
				confObj = new JSONObject(confData);

				// Each optString or optInt keeps the current value when the key is absent,
				// layering the file over the built-in defaults.
				FETCH_GAME_ERROR_URL = confObj.optString("error_url", FETCH_GAME_ERROR_URL);

				GOOGLE_MARKET = confObj.optString("market", GOOGLE_MARKET);
				GOOGLE_MARKET_HTTPS = confObj.optString("mk_http", GOOGLE_MARKET_HTTPS);
				GOOGLE_PLAY_STORE_PACKAGE = confObj.optString("ps_pkg_name", GOOGLE_PLAY_STORE_PACKAGE);
				// Unlike the other keys, a missing timeout gives 60000 rather than the field's
				// starting value of 30000.
				LOAD_TIME_OUT = confObj.optInt("timeout", 60000);
				// Flags turn true only for the value 1; has_gs of 2 leaves HAS_GOOGLE_SERVICE
				// false.
				HAS_GOOGLE_SERVICE = confObj.optInt("has_gs", 0) == 1;
				CONF_PUSH_URL = confObj.optString("hp_url", CONF_PUSH_URL);
				CONF_PLATFORM = confObj.optString("platform", CONF_PLATFORM);
				CONF_APPID = confObj.optInt("appid", CONF_APPID);
				INACTIVE = confObj.optString("inactive", INACTIVE);
				HAS_RANK = confObj.optInt("has_rank", 0) == 1;
				RANK_URL = confObj.optString("rank_url", RANK_URL);
				HLAD_URL = confObj.optString("hlad_url", HLAD_URL);
				RANK_API_URL = confObj.optString("rank_api_url", RANK_API_URL);
				CONF_MORE_URL = confObj.optString("moreurl", CONF_MORE_URL);
				// more_in defaults to 1, so SHOW_MORE_IN_WEBVIEW stays true unless the file gives
				// another number.
				SHOW_MORE_IN_WEBVIEW = confObj.optInt("more_in", 1) == 1;
				// Read only when present; any nonzero value turns payment on, and a non-numeric
				// value throws into the catch below.
				if (confObj.has("payment"))
					HAS_PAYMENT = confObj.getInt("payment") != 0;
				PUSH_SLEEP_TIME = confObj.optInt("sleep", PUSH_SLEEP_TIME);
				REASK_PUSH_TIME = confObj.optInt("reask", REASK_PUSH_TIME);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Reads a one-byte key and a length-prefixed payload, then shifts the payload bytes back by the key
	public static String decrypt(InputStream in) {
		try {
			DataInputStream dis = new DataInputStream(in);
			int key = dis.read();

			// A four-byte big-endian length follows the key; a negative length makes the array
			// allocation throw, so the method returns null.
			int size = dis.readInt();
			byte[] data = new byte[size];
			dis.read(data);
			// The subtraction wraps when cast back to a byte: a stored 5 with key 7 gives -2, kept
			// as 0xFE.
			for(int i = 0, l = data.length; i < l; i++) {
				int tmp = data[i];
				if(tmp + key <= 255 || tmp < 128) {
					tmp-=key;
				}
				data[i] = (byte)tmp;
			}
			dis.close();
			// Bytes become text in the platform default charset.
			return new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after any read or allocation error, so callers must handle null.
		return null;
	}

	public static JSONObject getConfObject() {
		return confObj;
	}

	public static String getConfData() {
		return confData;
	}

	/**
	 * Turns one character of CONF_SETTING into its digit by subtracting 48, the code of '0'; with
	 * the default string, PUSH (index 0) reads '2' and returns 2, and BANNER (index 2) returns 1.
	 * An index past the end falls back to index 0, so the string must not be empty.
	 */
	public static int getSetting(SETTING_IDX idx) {
		byte[] s = CONF_SETTING.getBytes();
		int i = idx.getIdx();
		if (i >= s.length) {
			i = 0;
		}
		return s[i] - 48;
	}

	public static void ask4AcceptNotification() {
	}

	/**
	 * Codes 0 to 5 follow declaration order; toString returns RANDOM for code 1 and for any
	 * unlisted code.
	 */
	public enum INTERSTITIAL_MODE {
		DISABLE(0), RANDOM(1), HUALE(2), ADMOB(3), CHARTBOOST(4),
		WEBVIEW(5);

		private int type;

		INTERSTITIAL_MODE(int type) {
			this.type = type;
		}

		public int getMode() {
			return this.type;
		}

		public String toString() {
			switch (this.type) {
			case 0:
				return "DISABLE";
			case 2:
				return "HUALE";
			case 3:
				return "ADMOB";
			case 4:
				return "CHARTBOOST";
			case 5:
				return "WEBVIEW";
			}
			return "RANDOM";
		}

		/**
		 * Unknown codes map to RANDOM.
		 */
		public static INTERSTITIAL_MODE valueOf(int type) {
			INTERSTITIAL_MODE ret = RANDOM;
			switch (type) {
			case 0:
				ret = DISABLE;
				break;
			case 1:
				ret = RANDOM;
				break;
			case 2:
				ret = HUALE;
				break;
			case 3:
				ret = ADMOB;
				break;
			case 4:
				ret = CHARTBOOST;
				break;
			case 5:
				ret = WEBVIEW;
				break;
			}
			return ret;
		}
	}

	/**
	 * Each index is a character position in CONF_SETTING; the default string has eleven
	 * characters, one for each index 0 to 10.
	 */
	public enum SETTING_IDX {
		PUSH(0), PUSH_ASK(1), BANNER(2), START_AD(3), PAUSE_AD(4),
		PASSLEVEL_AD(5), CUSTOM_AD(6), FREECOIN(7), AD_CLICK_EVENT(8),
		PUSH_CLICK_EVENT(9), BANNER_TYPE(10);

		private int idx;

		SETTING_IDX(int idx) {
			this.idx = idx;
		}

		public int getIdx() {
			return this.idx;
		}
	}
}
