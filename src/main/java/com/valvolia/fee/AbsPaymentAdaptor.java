/*
 * Base payment adaptor that keeps the activity and payment JSON passed to onCreate, and the result
 * callback given to setCallback, for subclasses to use. Every other lifecycle, billing and menu
 * call is a no-op or returns a fixed value. A subclass overrides only the calls its channel needs.
 */
package com.valvolia.fee;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public abstract class AbsPaymentAdaptor implements IPaymentAdaptor {

	protected Activity context;
	protected IPaymentResult callback;
	/**
	 * Channel code returned by getType. It starts at 0, the value of TYPE_CHECKOUT in
	 * IPaymentResult, unless a subclass assigns another code.
	 */
	protected int _type = 0;
	protected JSONObject paymentInfo;
	
	@Override
	public boolean onCreate(Activity context, JSONObject paymentInfo) {
		this.context = context;
		this.paymentInfo = paymentInfo;
		return true;
	}
	
	@Override
	public void onStart() { }
	
	@Override
	public void onStop() { }

	@Override
	public void onPause() { }

	@Override
	public void onResume() { }

	@Override
	public void onDestroy() { }

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) { return false; }

	@Override
	public void doBilling(int index) { }

	@Override
	public boolean onQuit() { return false; }

	@Override
	public boolean moreGame() { return false; }
	
	@Override
	public boolean isMusicOn() { return false; }
	
	/**
	 * Unless overridden, every index counts as purchased and billing counts as supported, so
	 * callers go ahead as if payment had succeeded.
	 */
	@Override
	public boolean isBillingPurchased(int index) { return true; }
	
	@Override
	public boolean isBillingSupported() { return true; }

	@Override
	public void setCallback(IPaymentResult callback) { this.callback = callback; }
	
	@Override
	public IPaymentResult getCallback() { return callback; }
	
	@Override
	public int getType() { return _type; }

	@Override
	public JSONObject getPaymentInfo() { return paymentInfo; }
}
