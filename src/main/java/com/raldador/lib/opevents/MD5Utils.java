package com.raldador.lib.opevents;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as upper-case hex, the case the event server's picMD5 uses.
 */
public class MD5Utils {
	private static final MD5Utils instance = new MD5Utils();

	public static MD5Utils getInstance() {
		return instance;
	}

	private static MessageDigest md5() {
		try {
			// Every Java platform must provide MD5, so this isn't expected to throw.
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The MD5 of a signing certificate's bytes. */
	public String getMd5ApkSignature(byte[] signature) {
		// A new digest per call, so calls on different threads share no state.
		return LibUtils.bytesToHex(md5().digest(signature));
	}

	/** The MD5 of the file's bytes, or null when it can't be read. */
	public String getMd5File(File file) {
		MessageDigest md = md5();
		try (InputStream in = new FileInputStream(file)) {
			byte[] buf = new byte[8192];
			// read gives -1 at the end of the file.
			for (int n; (n = in.read(buf)) > 0;) {
				md.update(buf, 0, n);
			}
		} catch (IOException e) {
			// A missing or unreadable file gives null, never a partial digest.
			return null;
		}
		return LibUtils.bytesToHex(md.digest());
	}
}
