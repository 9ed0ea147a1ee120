/*
 * Tests how PluginConfig decodes and loads its config, how it reads setting digits, and how it
 * maps interstitial mode codes. encode writes bytes in the format decrypt reads, so any JSON can
 * be round-tripped. loadOther zips such bytes as assets/raw/cf, points a Context's assets at the
 * zip, and clears the cached config so that load reads it. PluginConfig keeps its values in
 * statics shared by all tests, so each test that changes them restores them in finally.
 */
package com.valvolia.define;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.valvolia.define.PluginConfig.INTERSTITIAL_MODE;
import com.valvolia.define.PluginConfig.SETTING_IDX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PluginConfigTest {

	/** The format decrypt reads: a key byte, a 4-byte big-endian length, the bytes shifted up by the key. */
	static byte[] encode(String json, int key) throws Exception {
		byte[] data = json.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		// Only the low byte of key is written as the first byte.
		dos.write(key);
		dos.writeInt(data.length);
		for (byte b : data) {
			// The sum is written as its low byte, so it wraps mod 256. With key 200, '{' (123)
			// becomes 323 mod 256 = 67.
			dos.write(b + key);
		}
		return out.toByteArray();
	}

	@Test
	public void decryptShiftsEveryByteBackByTheKeyAndGivesNullOnShortInput() throws Exception {
		// The multibyte UTF-8 characters make many shifted bytes wrap. Key 0 leaves every byte
		// unchanged.
		String json = "{\"name\":\"张三 박 민준\",\"appid\":7}";
		assertEquals(json, PluginConfig.decrypt(new ByteArrayInputStream(encode(json, 200))));
		assertEquals(json, PluginConfig.decrypt(new ByteArrayInputStream(encode(json, 0))));
		// Two bytes cannot hold the header, so decrypt returns null.
		assertNull(PluginConfig.decrypt(new ByteArrayInputStream(new byte[] {7, 0})));
	}

	/** Loads a config from an asset package holding only assets/raw/cf, then the shipped one again. */
	private static void loadOther(String json) throws Exception {
		File apk = File.createTempFile("config", ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/raw/cf"));
			zip.write(encode(json, 9));
		}
		// AssetManager's no-argument constructor and addAssetPath are not public API, so
		// reflection builds one that reads only the temporary zip.
		final AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
		Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public Context getApplicationContext() {
				return this;
			}

			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};
		// load does nothing while confObj is cached, so it is cleared first.
		ReflectionHelpers.setStaticField(PluginConfig.class, "confObj", null);
		PluginConfig.load(context);
	}

	@Test
	public void loadKeepsDefaultsForMissingKeysAndStopsAtANonNumericPayment() throws Exception {
		String rankUrl = PluginConfig.RANK_URL;
		int sleep = PluginConfig.PUSH_SLEEP_TIME;
		boolean payment = PluginConfig.HAS_PAYMENT;
		try {
			// appid and has_gs are applied. The non-numeric payment value stops loading, so
			// payment and the later sleep keep their old values. Keys that are missing, like the
			// rank URL and the timeout, keep their defaults.
			loadOther("{\"appid\":42,\"has_gs\":1,\"payment\":\"yes\",\"sleep\":5}");
			assertEquals(42, PluginConfig.CONF_APPID);
			assertTrue(PluginConfig.HAS_GOOGLE_SERVICE);
			assertEquals(rankUrl, PluginConfig.RANK_URL);
			assertEquals(60000, PluginConfig.LOAD_TIME_OUT);
			assertEquals(payment, PluginConfig.HAS_PAYMENT);
			assertEquals(sleep, PluginConfig.PUSH_SLEEP_TIME);
			// loaded once: a second load keeps the first config
			PluginConfig.load(RuntimeEnvironment.getApplication());
			assertEquals(42, PluginConfig.CONF_APPID);
		} finally {
			// Clearing the cache and loading from the application restores the shipped config:
			// appid 1001, payment on.
			ReflectionHelpers.setStaticField(PluginConfig.class, "confObj", null);
			PluginConfig.load(RuntimeEnvironment.getApplication());
		}
		assertEquals(1001, PluginConfig.CONF_APPID);
		assertTrue(PluginConfig.HAS_PAYMENT);
	}

	@Test
	public void getSettingReadsOneDigitAndFallsBackToSlotZeroPastTheEnd() {
		String setting = PluginConfig.CONF_SETTING;
		try {
			// getSetting reads one digit per SETTING_IDX slot. PUSH reads 3 and FREECOIN reads the
			// final 1. Indexes past the end fall back to slot 0, giving 3.
			PluginConfig.CONF_SETTING = "30000001";
			assertEquals(3, PluginConfig.getSetting(SETTING_IDX.PUSH));
			assertEquals(1, PluginConfig.getSetting(SETTING_IDX.FREECOIN));
			assertEquals(3, PluginConfig.getSetting(SETTING_IDX.AD_CLICK_EVENT));
			assertEquals(3, PluginConfig.getSetting(SETTING_IDX.BANNER_TYPE));
		} finally {
			PluginConfig.CONF_SETTING = setting;
		}
	}

	@Test
	public void interstitialModeCodesMatchTheirNames() {
		// Every mode round-trips through its code. Codes 5 and 99 map to WEBVIEW and RANDOM.
		for (INTERSTITIAL_MODE mode : INTERSTITIAL_MODE.values()) {
			assertSame(mode, INTERSTITIAL_MODE.valueOf(mode.getMode()));
			assertEquals(mode.name(), mode.toString());
		}
		assertSame(INTERSTITIAL_MODE.WEBVIEW, INTERSTITIAL_MODE.valueOf(5));
		assertSame(INTERSTITIAL_MODE.RANDOM, INTERSTITIAL_MODE.valueOf(99));
	}
}
