/*
 * Checks the routes that Java code takes into the SDK: the HualeFacade singleton and the service
 * it hands out, the PluginUtils and CommonUtil helpers, and the defaults of AbsPaymentAdaptor.
 * Each test starts the singleton on a new Activity. Results are read from toasts through the
 * shared toast helper, from the activity's queue of started intents, and from Robolectric shadows
 * of system services whose state the tests set. Tests that change shared statics or the default
 * locale restore them in finally, so later tests see the shipped values.
 */
package com.valvolia;

import static com.valvolia.HualeFacade4UnityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.valvolia.define.PluginConfig;
import com.valvolia.fee.AbsPaymentAdaptor;
import com.valvolia.google.HualeGooglePlay;
import com.valvolia.utils.CommonUtil;
import com.valvolia.utils.PluginUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * The jobs that Java callers reach through HualeFacade, the service object, the utilities and
 * the payment adaptor base.
 */
@RunWith(RobolectricTestRunner.class)
public class JavaCallersTest {

	private Activity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The singleton is started through Instance(), the route Java callers use, not the Unity
		// statics.
		HualeFacade.Instance().onCreate(activity);
	}

	@Test
	public void startedSdkHandsOnTheGoogleServiceSetUpWithTheActivity() {
		IHualeService service = HualeFacade.Instance().getHualeService();
		assertTrue(service instanceof HualeGooglePlay);
		// The Google service keeps the starting activity in a static field.
		assertSame(activity, HualeGooglePlay.mParentActivity);
		assertTrue(service.Init(activity));
		assertEquals("Initialize Google Service", toast());
		service.showAchievements();
		assertEquals("Show Google Achievements", toast());
		service.incrementAchievement("ach3", 5);
		assertEquals("Increment Google Achievement : ach3 by steps : 5", toast());
	}

	@Test
	public void showMoreGameToastsTheConfiguredValue() {
		HualeFacade.Instance().showMoreGame();
		assertEquals("Huale More Game . useWebView === " + PluginConfig.SHOW_MORE_IN_WEBVIEW, toast());
	}

	@Test
	public void urlsPackagesAndRate() {
		PluginUtils.loadUrl(activity, "http://sdkvendor.example/mobile/more");
		assertEquals("http://sdkvendor.example/mobile/more", shadowOf(activity).getNextStartedActivity().getDataString());

		String label = activity.getPackageName();
		// No Play store is installed by default, so rate falls back to GOOGLE_URL plus the package
		// name.
		assertFalse(PluginUtils.hasGooglePlay(activity));
		PluginUtils.rate(activity);
		assertEquals(PluginConfig.GOOGLE_URL + label, shadowOf(activity).getNextStartedActivity().getDataString());

		// Installing a package with the store's name makes hasGooglePlay true. rate then uses
		// GOOGLE_SCHEME and targets the store package.
		PackageInfo store = new PackageInfo();
		store.packageName = PluginConfig.GOOGLE_PLAY_PACKAGE_NAME;
		shadowOf(activity.getPackageManager()).installPackage(store);
		assertTrue(PluginUtils.hasGooglePlay(activity));
		assertFalse(PluginUtils.hasAmazon(activity));
		PluginUtils.rate(activity);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(PluginConfig.GOOGLE_SCHEME + label, rate.getDataString());
		assertEquals(PluginConfig.GOOGLE_PLAY_PACKAGE_NAME, rate.getPackage());

		String platform = PluginConfig.CONF_PLATFORM;
		try {
			// CONF_PLATFORM is a mutable static shared across tests. Setting it to "amazon" sends
			// rate to AMAZON_URL, and finally restores the old value.
			PluginConfig.CONF_PLATFORM = "amazon";
			PluginUtils.rate(activity);
			assertEquals(PluginConfig.AMAZON_URL + label, shadowOf(activity).getNextStartedActivity().getDataString());
		} finally {
			PluginConfig.CONF_PLATFORM = platform;
		}
	}

	@Test
	public void networkStorageAndPhoneInfo() {
		// Robolectric reports an active network by default. Setting none makes the check false.
		assertTrue(PluginUtils.isNetworkAvailable(activity));
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(PluginUtils.isNetworkAvailable(activity));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With mounted storage, the root is the external directory plus "/games/", and the
		// directory gets created.
		String root = PluginUtils.autoSetRootPath(activity, "games");
		assertEquals(Environment.getExternalStorageDirectory().getPath() + "/games/", root);
		assertTrue(new File(root).isDirectory());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Without external storage, the root is the internal files directory plus "/", and the
		// folder name is not used.
		assertEquals(activity.getFilesDir().getPath() + "/", PluginUtils.autoSetRootPath(activity, "games"));

		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("dev");
		HashMap<String, String> info = PluginUtils.getPhoneInfo(activity);
		// With no subscriber id set, imsi is an empty string, not null.
		assertEquals("", info.get("imsi"));
		assertEquals("dev", info.get("imei"));
	}

	@Test
	public void md5GivesLowercaseHex() {
		// Standard MD5 test vectors, so digests come out as 32 lowercase hex digits with leading
		// zeros kept.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", PluginUtils.md5(""));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", PluginUtils.md5("abc"));
	}

	@Test
	public void langSplitsChineseByCountry() {
		Locale locale = Locale.getDefault();
		try {
			// lang() reads the default locale. Chinese gets its country appended (zh-CN, zh-TW);
			// other languages give the language code alone.
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
			assertEquals("zh-CN", PluginUtils.lang());
			Locale.setDefault(Locale.TRADITIONAL_CHINESE);
			assertEquals("zh-TW", PluginUtils.lang());
			Locale.setDefault(Locale.FRANCE);
			assertEquals("fr", PluginUtils.lang());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void toastAlertAndServiceCheck() {
		PluginUtils.toast(activity, "Saved", true);
		assertEquals("Saved", toast());
		// Each string after the title becomes a list item, so two strings give two items.
		PluginUtils.alert(activity, "News", "one", "two");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("News", shadowOf(dialog).getTitle());
		assertEquals(2, shadowOf(dialog).getItems().length);

		ActivityManager manager = activity.getSystemService(ActivityManager.class);
		// The running-services list is empty by default. After a RunningServiceInfo for
		// Service.class is set, the check finds it.
		assertFalse(CommonUtil.isServiceRunning(activity, Service.class));
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(activity, Service.class);
		shadowOf(manager).setServices(Collections.singletonList(running));
		assertTrue(CommonUtil.isServiceRunning(activity, Service.class));
	}

	/**
	 * An empty subclass, so the abstract base and its defaults can be instantiated.
	 */
	static class Channel extends AbsPaymentAdaptor {
	}

	@Test
	public void paymentAdaptorDefaults() throws Exception {
		Channel channel = new Channel();
		JSONObject info = new JSONObject("{\"sku\":\"coins\"}");
		assertTrue(channel.onCreate(activity, info));
		// onCreate keeps the info object itself, which getPaymentInfo returns.
		assertSame(info, channel.getPaymentInfo());
		assertTrue(channel.isBillingPurchased(3));
		assertTrue(channel.isBillingSupported());
		assertFalse(channel.onQuit());
		assertFalse(channel.onActivityResult(1, 2, null));
	}
}
