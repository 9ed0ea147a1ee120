package com.unity3d.player;

/**
 * Stand-in for Unity's UnityPlayer, the host engine, which is not rebuilt here. It holds only the
 * member that UnityMassager calls and prints each message on one line. It is on the test class
 * path only: a Unity game supplies the real class.
 */
public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("Unity <- " + gameObject + "." + method + "(" + message + ")");
	}
}
