package com.raldador.lib.opevents;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The event requests' cipher: DES (ECB, PKCS5 padding) with the first 8 bytes of the key text.
 */
public class RSAUtils {
	public static byte[] desCrypto(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("utf-8"))));
		return cipher.doFinal(data);
	}
}
