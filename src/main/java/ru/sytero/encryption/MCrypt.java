package ru.sytero.encryption;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's own AES scheme for the TOKEN header and the card fields of a booking: AES/CBC with
 * PKCS5 padding under the fixed key and IV below, sent as lower-case hex. rowID names that key
 * pair to the server in the ROW-ID header.
 */
public class MCrypt {

	public static String rowID = "1";

	private static final String KEY = "SyteroTravelKey1";
	private static final String IV = "SyteroTravelIv01";

	public byte[] encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
				new IvParameterSpec(IV.getBytes("UTF-8")));
		return cipher.doFinal(text.getBytes("UTF-8"));
	}

	public static String bytesToHex(byte[] data) {
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
