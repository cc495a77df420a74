package com.velnedor.sdk.base;

/****
 * SDK-wide constants.
 **/
public class MIDBaseConstant {
	/** "3.1.2." + the channel's version (or GWSDKVER when no channel loads); set by MIDChannelsManage. */
	public static String SDKVER = "";

	/** Official (no channel) SDK version, in the channels' "NNNNN.NNN" form. */
	public static String GWSDKVER = "10507.005";

	/** How long (ms) the account login waits for the auth result. */
	public static int AccountLogin_Auth_Wait_time = 3000;

	/** Characters the random payment keys are drawn from. */
	public static String[] KeyItem = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f",
			"g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", "A", "B",
			"C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z" };
}
