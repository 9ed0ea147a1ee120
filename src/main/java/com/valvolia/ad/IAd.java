/*
 * Declares an ad controller that shows or hides ads by mode and screen position, with an optional
 * listener for ad events. Both nested enums carry an integer code and add a static valueOf(int)
 * that maps a code back to a constant, beside the built-in valueOf(String).
 */
package com.valvolia.ad;

public interface IAd {
	public enum AD_MODE {
		BANNER(1),
		INTERSTITIAL(2);

		private int mode;

		AD_MODE(int mode) {
			this.mode = mode;
		}

		public int getMode() {
			return this.mode;
		}

		public String toString() {
			switch (this.mode) {
			case 1:
				return "BANNER";
			case 2:
				return "INTERSTITIAL";
			}
			return "INTERSTITIAL";
		}

		/**
		 * Unknown codes fall back to INTERSTITIAL, so valueOf(7) returns INTERSTITIAL.
		 */
		public static AD_MODE valueOf(int mode) {
			AD_MODE ret = INTERSTITIAL;
			switch (mode) {
			case 1:
				ret = BANNER;
				break;
			case 2:
				ret = INTERSTITIAL;
				break;
			}
			return ret;
		}
	}

	public enum AD_POS {
		/**
		 * Codes 1 to 9 name a 3x3 screen grid row by row from top to bottom, while codes from 100
		 * up name game events instead of screen spots.
		 */
		LEFT_TOP(1),
		MIDDLE_TOP(2),
		RIGHT_TOP(3),
		LEFT_MIDDLE(4),
		MIDDLE_MIDDLE(5),
		RIGHT_MIDDLE(6),
		LEFT_BOTTOM(7),
		MIDDLE_BOTTOM(8),
		RIGHT_BOTTOM(9),
		GAME_START(100),
		GAME_PAUSE(101),
		GAME_PASSLEVEL(102),
		GAME_CUSTOM(103),
		GAME_EXIT(104);

		private int pos;

		AD_POS(int pos) {
			this.pos = pos;
		}

		public int getPos() {
			return this.pos;
		}

		public String toString() {
			switch (this.pos) {
			case 1:
				return "LEFT_TOP";
			case 2:
				return "MIDDLE_TOP";
			case 3:
				return "RIGHT_TOP";
			case 4:
				return "LEFT_MIDDLE";
			case 5:
				return "MIDDLE_MIDDLE";
			case 6:
				return "RIGHT_MIDDLE";
			case 7:
				return "LEFT_BOTTOM";
			case 8:
				return "MIDDLE_BOTTOM";
			case 9:
				return "RIGHT_BOTTOM";
			case 100:
				return "GAME_START";
			case 101:
				return "GAME_PAUSE";
			case 102:
				return "GAME_PASSLEVEL";
			case 103:
				return "GAME_CUSTOM";
			case 104:
				return "GAME_EXIT";
			}
			return "LEFT_TOP";
		}

		/**
		 * Codes outside 1–9 and 100–104 fall back to LEFT_TOP, so valueOf(50) returns LEFT_TOP.
		 */
		public static AD_POS valueOf(int pos) {
			AD_POS ret = LEFT_TOP;
			switch (pos) {
			case 1:
				ret = LEFT_TOP;
				break;
			case 2:
				ret = MIDDLE_TOP;
				break;
			case 3:
				ret = RIGHT_TOP;
				break;
			case 4:
				ret = LEFT_MIDDLE;
				break;
			case 5:
				ret = MIDDLE_MIDDLE;
				break;
			case 6:
				ret = RIGHT_MIDDLE;
				break;
			case 7:
				ret = LEFT_BOTTOM;
				break;
			case 8:
				ret = MIDDLE_BOTTOM;
				break;
			case 9:
				ret = RIGHT_BOTTOM;
				break;
			case 100:
				ret = GAME_START;
				break;
			case 101:
				ret = GAME_PAUSE;
				break;
			case 102:
				ret = GAME_PASSLEVEL;
				break;
			case 103:
				ret = GAME_CUSTOM;
				break;
			case 104:
				ret = GAME_EXIT;
				break;
			}
			return ret;
		}
	}

	public void showAd(AD_MODE mode, AD_POS position);

	public void showAd(AD_MODE mode, AD_POS position, IAdListener listener);

	/**
	 * Hiding takes only the mode, so it is not tied to the position used when showing.
	 */
	public void hideAd(AD_MODE mode);
}
