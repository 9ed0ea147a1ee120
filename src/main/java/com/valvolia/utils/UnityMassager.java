/*
 * Sends string messages to Unity through UnityPlayer.UnitySendMessage, which is found by
 * reflection so the class loads even when Unity is absent. A lazily created singleton holds the
 * looked-up method. If the lookup fails, every later send is dropped after logging. Send without a
 * listener targets HualeListener, and a null method name sends nothing.
 */
package com.valvolia.utils;

import android.util.Log;

import java.lang.reflect.Method;

public final class UnityMassager {
	
	private static final String DEFAULT_UNITY_LISTENER = "HualeListener";
	
	private static UnityMassager _instance = null;
	
	private Class<?> unityPlayer = null;
	private Method send = null;
	
	private UnityMassager() {
		try {
			unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
			if (unityPlayer != null) {
				send = unityPlayer.getMethod("UnitySendMessage", String.class, String.class, String.class);
			}
		} catch (Exception e) {
			// Clearing the class makes _send skip every call, so a missing Unity runtime never
			// reaches invoke.
			unityPlayer = null;
			Log.e("[UnityMassager]", e.getLocalizedMessage());
		}	
	}
	
	private void _send(String listener, String method, String params) {
		if (unityPlayer != null) {
			try {
				Log.i("[UnityMessage : " + listener +"]", method +" :: " + params);
				// UnitySendMessage is static, so the object passed to invoke is ignored; failures
				// are logged, not thrown.
				send.invoke(unityPlayer, listener, method, params);
			} catch (Exception e) {
				Log.i("[UnityMessage : " + listener +"]", e.getLocalizedMessage());
			}
		}
	}
	
	private static UnityMassager _GetInstance() {
		if (_instance == null) {
			_instance = new UnityMassager();
		}
		return _instance;
	}
	
	public static void Send(String method, String params) {
		Send(DEFAULT_UNITY_LISTENER, method, params);
	}
	
	public static void Send(String listener, String method, String params) {
		if (method != null) {
			_GetInstance()._send(listener, method, params);
		}
	}
}
