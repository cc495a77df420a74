package com.velnedor.sdk.utils.secret;

import java.security.MessageDigest;

/**
 * Digests of secrets (the password is sent as its SHA digest, never in plain).
 */
public class MIDCreateSecret {

	/** SHA-1 digest of the UTF-8 text, as upper-case hex. */
	public static String CreateToSHA(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
