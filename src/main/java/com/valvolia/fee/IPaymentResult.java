/*
 * Callback that a payment channel uses to report start-up and the outcome of a billing call,
 * tagging each outcome with one of the channel codes declared here.
 */
package com.valvolia.fee;

public interface IPaymentResult {
	
	/**
	 * Interface fields are implicitly public static final, so these are constants.
	 */
	public int TYPE_CHECKOUT = 0;
	public int TYPE_TELCOM = 1;
	public int TYPE_CHINAMOBILE = 2;
	public int TYPE_FORTUMO = 3;
	public int TYPE_MM = 4;
	public int TYPE_JOYMENG = 5;
	public int TYPE_CHINAUNICOM = 6;
	public int TYPE_QQ = 7;
	public int TYPE_BAIDU = 8;
	public int TYPE_NIBIRU = 9;
	
    public void onStartComplete(boolean result);

	public void onSuccess(int type, Object... args);
	public void onFailure(int type, Object... args);
	public void onCancel(int type, Object... args);
	public void onTimesOut(int type, Object... args);
}
