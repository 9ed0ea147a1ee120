package com.valvolia.ad;

/**
 * Callbacks take untyped varargs, so each ad backend decides what arguments it passes.
 */
public abstract interface IAdListener
{
	public abstract void onAdClick(Object...args);

	public abstract void onAdFailed(Object...args);

	public abstract void onAdHide(Object...args);

	public abstract void onAdShow(Object...args);
}
