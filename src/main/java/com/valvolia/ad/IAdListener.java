/*
 * Receives ad click, failure, hide and show events with untyped variable arguments.
 */
package com.valvolia.ad;

public interface IAdListener
{
	public void onAdClick(Object...args);

	public void onAdFailed(Object...args);

	public void onAdHide(Object...args);

	public void onAdShow(Object...args);
}
