/*
 * Single-method listener that is handed an int id when a result arrives.
 */
package com.valvolia.free;

public interface IFreeResultListener {
	public void onResult(int unionId);
}
