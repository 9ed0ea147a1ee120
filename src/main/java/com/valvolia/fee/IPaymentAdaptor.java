/*
 * Contract for one payment channel. It is created with an activity and payment JSON, receives the
 * activity's lifecycle and activity-result calls, bills an item by index, and reports outcomes
 * through an IPaymentResult callback.
 */
package com.valvolia.fee;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public interface IPaymentAdaptor {

	public boolean onCreate(Activity context, JSONObject paymentInfo);

	public void onDestroy();
	public void onStart();
	public void onStop();
	public void onPause();
	public void onResume();

	/**
	 * Returns whether the adaptor handled this result.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data);

	public void doBilling(int index);
	public boolean onQuit();
	public boolean moreGame();
	public boolean isMusicOn();
	public boolean isBillingPurchased(int index);
	public boolean isBillingSupported();
	
	public void setCallback(IPaymentResult callback);
	public IPaymentResult getCallback();
	
	public int getType();
	public JSONObject getPaymentInfo();
}
