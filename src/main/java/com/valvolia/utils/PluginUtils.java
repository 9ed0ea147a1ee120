/*
 * Static Android helpers for plugin code. They open URLs and the store rating page, detect
 * installed store apps, choose a writable directory, check connectivity, resolve a language code,
 * show toasts and dialogs from any thread, read phone identifiers and hash strings with MD5. Store
 * package names, schemes, URLs and the target platform come from PluginConfig constants.
 * lang(Context) caches its result in a static field for the life of the process, so later locale
 * changes are not picked up.
 */
package com.valvolia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.valvolia.define.PluginConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class PluginUtils {

	public static void loadUrl(Context context, String url) {
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(it);
	}
	
	public static boolean hasGooglePlay(Context context) {
		return hasPackage(context, PluginConfig.GOOGLE_PLAY_PACKAGE_NAME);
	}
	
	public static boolean hasAmazon(Context context) {
		return hasPackage(context, PluginConfig.AMAZON_PACKAGE_NAME);
	}
	
	public static boolean hasPackage(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which maps to false.
			return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	public static String autoSetRootPath(Context context, String path) {
		String state = Environment.getExternalStorageState();
		String root = null;
		
		// When external storage is mounted, the folder named by path is created under its root.
		// Otherwise the app's private files directory is used and path is ignored. The result of
		// mkdirs is not checked.
		if(state.equals(Environment.MEDIA_MOUNTED)) {
			root = Environment.getExternalStorageDirectory().getPath() + "/" + path + "/";
			new File(root).mkdirs();
		} else {
			root = context.getFilesDir().getPath() + "/";
		}
		
		return root;
	}
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		
		// Needs an active network that is both available and connected; no active network gives
		// false.
		return ni != null && ni.isAvailable() && ni.isConnected();
	}
	
	static String lang;
	public static String lang(Context context) {
		// Resolved only once; after that, the static field returns the same code on every call.
		if(lang == null) {
			try (InputStream is = context.getAssets().open("raw/lang")) {
				// available() is used as the asset's full size, and a single read fills the
				// buffer. The text is lowercased so it can match the lowercase locale codes below.
				byte[] buffer = new byte[is.available()];
				is.read(buffer);
				lang = new String(buffer).toLowerCase();
			} catch (IOException e) {
				e.printStackTrace();
				// If the asset is missing or unreadable, en becomes the whole list of supported
				// codes.
				lang = "en";
			}

			// The asset text is searched by substring, country code first and then language.
			// Example: with asset text en,fr,de and locale de_AT, at is not found but de is, so
			// the result is de.
			String _lang = Locale.getDefault().getCountry().toLowerCase();
			if(lang.contains(_lang)) {
				lang = _lang;
			} else {
				_lang = Locale.getDefault().getLanguage().toLowerCase();
				if(lang.contains(_lang)) {
					lang = _lang;
				} else {
					// If neither code appears in the text, the result is en.
					lang = "en";
				}
			}
		}
		return lang;
	}
	/**
	 * Returns the locale's language code, with Chinese split by country: zh with CN gives zh-CN,
	 * and zh with any other country gives zh-TW.
	 */
	public static String lang() {
		String lang = Locale.getDefault().getLanguage();
		 if(lang.equals("zh")) {
			 if(Locale.getDefault().getCountry().equals("CN")) {
				 lang = "zh-CN";
			 } else {
				 lang = "zh-TW";
			 }
		 }

        return lang;
	}
	
	public static void rate(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String label = context.getPackageName();
		// On the android platform the Play Store app is opened by scheme when installed, otherwise
		// the web URL; amazon does the same with the Amazon store. Any other platform leaves the
		// bare package name as the URI.
		if(PluginConfig.CONF_PLATFORM.equals("android")) {
			if(hasGooglePlay(context)) {
				label = PluginConfig.GOOGLE_SCHEME + label;
				// setPackage limits the intent so that only the store app can handle it.
				intent.setPackage(PluginConfig.GOOGLE_PLAY_PACKAGE_NAME);
			} else {
				label = PluginConfig.GOOGLE_URL + label;
			}
		} else if(PluginConfig.CONF_PLATFORM.equals("amazon")) {
			if(hasAmazon(context)) {
				label = PluginConfig.AMAZON_SCHEME + label;
				intent.setPackage(PluginConfig.AMAZON_PACKAGE_NAME);
			} else {
				label = PluginConfig.AMAZON_URL + label;
			}
		}
		intent.setData(Uri.parse(label));
		context.startActivity(intent);
	}
	
	public static void toast(final Activity context, final String text, final boolean longTime) {
		// A thread without a Looper cannot show a toast itself, so the toast is posted to the
		// activity's UI thread; a thread that has a Looper shows it in place.
		if(Looper.myLooper() == null) {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Toast.makeText(context, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
		}
	}
	
    static ArrayList<String> logs;
    
    /**
     * Writes only to standard output; the rescue flags are not read and nothing is added to logs.
     */
    public static void println(String string, boolean... rescue) {
    	System.out.println("println ----> " + string);
    }
    
    /**
     * Appends any buffered lines to .hlgames/.log on external storage. The buffer is cleared in
     * finally, so a failed write does not retry the same lines.
     */
    public static void printlnFinished() {
    	if(logs != null) {
    		try {
    			FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/.hlgames/.log"), true);
    			for(String s : logs) {
    				fos.write((s).getBytes());
    			}
    			fos.flush();
    			fos.close();
        	} catch (FileNotFoundException e) {
        		e.printStackTrace();
        	} catch (IOException e) {
        		e.printStackTrace();
        	} finally{
        		logs = null;
        	}
    	}
    }
    
    /**
     * Reading these identifiers needs phone-state permission. A null subscriber id is stored as an
     * empty string; the device id and Android id are stored as returned.
     */
    public static HashMap<String, String> getPhoneInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        
        HashMap<String, String> info = new HashMap<String, String>(6);
        
        info.put("imsi", tm.getSubscriberId() == null ? "" : tm.getSubscriberId());
        info.put("imei", tm.getDeviceId());
        info.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        
        return info;
    }
    
    public static void alert(final Activity context, final String title, final String... messages) {
		// Same Looper check as toast. The messages form a list with no click handler, and the Ok
		// button only closes the dialog.
		if(Looper.myLooper() == null) {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					new AlertDialog.Builder(context).setTitle(title).setItems(messages, null).setPositiveButton("Ok", null).create().show();
				}
			});
		} else {
			new AlertDialog.Builder(context).setTitle(title).setItems(messages, null).setPositiveButton("Ok", null).create().show();
		}
	}
    
    public static String md5(String str) {
    	try {
			// Algorithm lookup ignores case, so md5 resolves to MD5.
			MessageDigest instance = MessageDigest.getInstance("md5");
			// getBytes uses the platform default charset, so non-ASCII input is hashed in that
			// encoding.
			byte[] bytes = instance.digest(str.getBytes());
			// Two hex digits per byte, so the 16-byte digest becomes a 32-character lowercase
			// string.
			StringBuilder ret = new StringBuilder(bytes.length << 1);
			for (int i = 0; i < bytes.length; i++) {
				// High nibble first: byte 0xA7 gives a, then 7. The & 0xf discards the sign
				// extension that a negative byte gets from the shift.
				ret.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
				ret.append(Character.forDigit(bytes[i] & 0xf, 16));
			}
			return ret.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception returns this fixed string in place of a digest.
			return "1111111huale111111";
		}
    }
}
