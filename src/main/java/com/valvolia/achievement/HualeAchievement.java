/*
 * Mutable holder for one achievement, with every public field starting as an empty string or zero
 * so none begin as null.
 */
package com.valvolia.achievement;

public final class HualeAchievement {
	public String id = "";
	public String desc = "";
	public String name = "";
	public int type = 0;
	public int state = 0;
	public int curSteps = 0;
	public int totalSteps = 0;
	public String revealedIcon = "";
	public String unlockIcon = "";

}
