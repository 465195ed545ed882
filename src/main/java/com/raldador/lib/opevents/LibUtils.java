/*
 * Static helpers for the events base. They build a device-based user id, store and read it in both
 * a private preferences file and a same-named file under the app's files directory, and compute
 * and cache the MD5 of the APK signing certificate. The user id path runs from getUserId to
 * getMacAddress, which tries getMacByWiFi and then getMacBySys. readLocalUidFile, saveLocalUidFile
 * and the MD5 cache all share the LIBOPEVENT_FILENAME preferences file, so a value computed once
 * is reused on later launches until app data is cleared.
 */
package com.raldador.lib.opevents;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.UUID;

public class LibUtils {

	public static final String LIBOPEVENT_CHECK_SUM = "checksum";

	/**
	 * Serves both as the SharedPreferences file name and as the file name under getFilesDir.
	 */
	public static final String LIBOPEVENT_FILENAME = "libopeventsbase";

	public static final String LIBOPEVENT_MD5 = "md5";
	public static final String LIBOPEVENT_USER_ID = "userid";
	/**
	 * Created lazily by getInstance. LibUtils holds no instance state.
	 */
	private static LibUtils libUtils = null;

	/**
	 * 将字节的数变成16进制变成字符串
	 * 
	 * @param bytes
	 * @return 16进制字符串
	 */
	public static String bytesToHex(byte[] bytes) {
		// Each byte becomes two uppercase hex digits, with a leading '0' for values below 16; for
		// example 0x0A gives "0A" and (byte) 0xFF, masked to 255, gives "FF". An empty array gives
		// "".
		final StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			final int v = bytes[i] & 0xFF;
			if (v < 16) {
				stringBuilder.append(0);
			}
			stringBuilder.append(Integer.toHexString(v).toUpperCase());
		}
		return stringBuilder.toString();
	}

	public static String getApkSignatureMD5(Activity con) {
		// Returns the cached MD5 when one is present; otherwise it computes the value from the
		// installed APK path and stores it. A null result removes the key, so the computation runs
		// again on the next call.
		SharedPreferences settings = con.getSharedPreferences(LIBOPEVENT_FILENAME,
				Context.MODE_PRIVATE);
		String signature = settings.getString(LIBOPEVENT_MD5, null);
		// 1.先从SharedPreference里读
		if (LibUtils.isEmptyStr(signature)) {
			signature = LibUtils.getApkSignatureMD5(con,con.getPackageResourcePath());
			Editor editor = settings.edit();
			editor.putString(LIBOPEVENT_MD5, signature);
			editor.commit();
		}
		return signature;
	}

	/**
	 * 获取apk包签名md5
	 * 
	 * @param context
	 * @param path
	 *            apk安装路径
	 * @return 返回加密之后签名的md5
	 */
	@SuppressWarnings("rawtypes")
	public static String getApkSignatureMD5(Context context, String path) {
		// Parses the APK through PackageParser by reflection: it constructs the parser, calls
		// parsePackage with flag 4 and collectCertificates with GET_SIGNATURES, reads the
		// mSignatures field, and then hashes the first certificate. Any failure anywhere,
		// including a missing member, is swallowed and returns null.
		String sign = null;
		try {// 获得类文件
			Class pkgParserCls = Class.forName("android.content.pm.PackageParser");
			// 获得类中的方法
			Method pkgParser_parsePackageMtd = pkgParserCls.getMethod("parsePackage",
					new Class[] { File.class, String.class, DisplayMetrics.class,
							int.class });
			// 调用获得到的方法并得到返回值
			Object pkgParser = pkgParserCls.getConstructor(String.class).newInstance("");
			Object object = pkgParser_parsePackageMtd.invoke(pkgParser, new File(path),
					null, context.getResources().getDisplayMetrics(), 4);

			// 获取签名的方法
			Method pkgParser_collectCertificatesMtd = pkgParserCls.getMethod(
					"collectCertificates", new Class[] {
							Class.forName("android.content.pm.PackageParser$Package"),
							int.class });

			pkgParser_collectCertificatesMtd.invoke(pkgParser, object,
					PackageManager.GET_SIGNATURES);

			Field packageInfoFld = object.getClass().getField("mSignatures");
			Signature[] info = (Signature[]) packageInfoFld.get(object);
			// Only the first signer is hashed. An empty array leaves sign null.
			Signature signature = info.length > 0 ? info[0] : null;
			if (signature != null) {
				String chars = signature.toCharsString();
				// Hashing is skipped when the certificate's character form is null or empty.
				if (chars != null && chars.length() > 0) {
					sign = MD5Utils.getInstance().getMd5ApkSignature(
							signature.toByteArray());
				}

			}
		} catch (Exception e) {
		}
		return sign;
	}

	public static LibUtils getInstance() {
		if (libUtils == null) {
			libUtils = new LibUtils();
		}
		return libUtils;
	}

	/**
	 * 从不同的特征值中提取出相对好的Mac参数
	 * 
	 * @param ct
	 *            上下文
	 * @return
	 */
	public static String getMacAddress(Activity ct) {
		// 1.首先从Wifi接口中获取。这种方法获取的结果，正常情况下很准
		String mac = LibUtils.getMacByWiFi(ct);
		// 2.要是wifi接口失效了，就从文件系统里的read Mac文件中读
		// The fixed placeholder that newer systems give every app is treated like an empty one.
		if (LibUtils.isEmptyStr(mac) || "02:00:00:00:00:00".equals(mac)) {
			mac = getMacBySys();
		}
		// Returns null rather than an empty string when neither source gives a value. Otherwise it
		// strips newline characters, which text read from the system file can contain, and
		// surrounding whitespace.
		if (LibUtils.isEmptyStr(mac)) {
			return null;
		}
		return mac.replaceAll("\n", "").trim();
	}

	/**
	 * 从系统文件(wlan0或eth0)里取mac值。
	 * 
	 * @return
	 */
	public static String getMacBySys() {
		String mac = null;
		try {
			FileInputStream fin;

			// Tries wlan0 first and reads eth0 only when wlan0 gave nothing. Each file gets a
			// single read of up to 8129 bytes, and the text is returned untrimmed for
			// getMacAddress to clean.
			if (new File("sys/class/net/wlan0/address").exists()) {
				fin = new FileInputStream("sys/class/net/wlan0/address");
				byte[] data = new byte[8129];
				int length = fin.read(data);
				fin.close();
				if (length > 0) {
					mac = new String(data, 0, length, "utf-8");
					Log.d("_macAdress_wlan0", mac);
				}
			}
			if (mac == null || mac.length() == 0) {
				if (new File("sys/class/net/eth0/address").exists()) {
					fin = new FileInputStream("sys/class/net/eth0/address");
					byte[] data = new byte[8129];
					int length = fin.read(data);
					fin.close();
					if (length > 0) {
						mac = new String(data, 0, length, "utf-8");
						Log.d("_macAdress_eth0", mac);
					}
				}
			}
		} catch (Exception e) {
			Log.e("_getMacBySys", e.getLocalizedMessage());
		}
		return mac;
	}

	/***
	 * 从Wifi接口中获取Mac地址
	 * 
	 * @param ct
	 *            上下文
	 * @return
	 */
	public static String getMacByWiFi(Activity ct) {
		String mac = null;

		try {
			// Get mac address
			WifiManager wifi = (WifiManager) ct.getSystemService(Context.WIFI_SERVICE);
			// Returns whatever the Wi-Fi service reports, which can be null or the placeholder
			// that getMacAddress filters out.
			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				mac = info.getMacAddress();
				Log.d("_getMacByWiFi", String.valueOf(mac));
			}

		} catch (Exception e) {
			Log.e("_getMacByWiFi", e.getLocalizedMessage());
		}
		return mac;
	}

	/* 获取签名信息 */
	public static String getSignature(Activity ct) {

		PackageManager pm = ct.getPackageManager();

		// Scans every installed package for one exact package name and logs each of its
		// certificates through parseSignature. The loop stops at the first match, and the method
		// returns null in every case.
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);

		for (PackageInfo packageInfo : packages) {

			String packagename = packageInfo.packageName;
			if (packagename != null && packagename.length() > 0
					&& packagename.equals("com.raldador.racercop.paojiao")) {
				Log.d("sign_package_name:", packagename);
				for (int j = 0, len = packageInfo.signatures.length; j < len; j++) {
					packageInfo.signatures[j].toCharsString();
					parseSignature(packageInfo.signatures[j].toByteArray());
				}
				Log.d("sign_package_end", "end");
				break;
			}

		}

		return null;

	}

	/* 获取内容的utf-8字符数据 */
	public static byte[] getUTF8Bytes(String str) {

		byte[] data = null;
		// Returns null when the encoding step throws.
		try {
			data = str.getBytes("utf-8");
		} catch (Exception e) {
			Log.e("_getUTF8Bytes", e.getLocalizedMessage());
		}
		return data;
	}

	/**
	 * 标准的UUID获取方法
	 * 
	 * @return
	 */
	public static String getUUID() {
		// get a random UUID
		return UUID.randomUUID().toString();
	}

	/***
	 * 产生一个用户身份证号。按照 “ Android ID >> IMEI >> Mac >> UUID ”
	 * 的优先级顺序选择各参数，并分别加上后缀 A、D、M、U。
	 * 
	 * @param ct
	 *            上下文
	 * @return 用户ID
	 */
	public static String getUserId(Activity ct) {
		/*******************************************************************
		 * 如果SharedPreference和本地文件中都没有读出，就自己动手做一个吧
		 * 各个参数的优先级是这样的：
		 * 如果android id可用（且不是已知的无效值），就用android id；
		 * 否则如果IMEI可用，就用IMEI；
		 * 否则如果mac地址可用，就用mac地址；
		 * 如果三个ID都不存在, 那么就生成UUID吧;
		 ******************************************************************/
		String android_id = Secure.getString(ct.getContentResolver(), Secure.ANDROID_ID);

		// build_info starts as the Android ID and receives a one-letter suffix naming its source.
		// For example, an ID "abc123" becomes "abc123A", while an IMEI gets "D", a MAC "M" and a
		// random UUID "U".
		String build_info = android_id;
		// The fixed value compared here is treated like a missing ID, so devices that report it
		// fall through to the IMEI.
		if (LibUtils.isEmptyStr(android_id)
				|| "9774d56d682e549c".equals(android_id)) {
			TelephonyManager tm = (TelephonyManager) ct.getSystemService(Context.TELEPHONY_SERVICE);
			build_info = tm.getDeviceId();
			// 1.1如果IMEI可用、无疑使用串号
			if (!LibUtils.isEmptyStr(build_info)) {
				build_info += "D";
			} else {
				build_info = LibUtils.getMacAddress(ct);
				// 2.0如果mac地址可用，就用这个吧
				if (!LibUtils.isEmptyStr(build_info)) {
					build_info += "M";
				}
				else {
					// 3.0只能自己动手，电动手来做一个
					String pref_uid = UUID.randomUUID().toString().trim();
					build_info = pref_uid + "U";
				}
			}
		} else {
			build_info += "A";
		}
		return build_info;
	}

	public static boolean isEmptyStr(String str) {
		// Null, zero-length and whitespace-only strings all count as empty; for example "  "
		// returns true.
		if (str == null || str.length() == 0 || "".equals(str.trim())) {
			return true;
		}
		return false;
	}

	/* 返回这个文件的utf-8数据内容字符串 */
	public static String loadFileAsString(String filename) {
		// Reads the whole file in 1024-byte chunks. If the first chunk starts with a UTF-8 byte
		// order mark, the mark is dropped and UTF-8 decoding is used; otherwise the platform
		// default charset is used. Any failure, such as a missing file, returns null.
		String utf8_data = null;
		boolean utf8_surely = false;
		BufferedInputStream bf = null;
		try {
			InputStream in = new FileInputStream(filename);
			bf = new BufferedInputStream(in, 1024);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);

			byte[] b = new byte[1024]; // Array of 1024 bytes
			int n; // Number of bytes read into array b
			int cnt = 0;
			/* 加载数据到byte缓存 */
			while ((n = bf.read(b)) != -1) {
				// 首块以UTF-8 BOM开头时跳过BOM
				if (cnt == 0 && b[0] == (byte) 0xEF && b[1] == (byte) 0xBB
						&& b[2] == (byte) 0xBF) {
					utf8_surely = true;
					bos.write(b, 3, n - 3);
				} else {
					bos.write(b, 0, n);
				}
				cnt++;
			}
			if (utf8_surely) {
				utf8_data = new String(bos.toByteArray(), "utf-8");
			} else {
				utf8_data = new String(bos.toByteArray());
			}

		} catch (Exception e) {
			utf8_data = null;
		} finally {
			try {
				bf.close();
			} catch (Exception e) {
			}
		}
		return utf8_data;

	}

	public static String parseSignature(byte[] signature) {
		// Decodes the bytes as an X.509 certificate and logs its signature algorithm, public key,
		// serial number and subject. Parse errors are printed, and the return value is null in
		// every case.
		try {
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(
					signature));
			String signName = x509Cert.getSigAlgName();
			String pubKey = x509Cert.getPublicKey().toString();
			String signNumber = x509Cert.getSerialNumber().toString();
			String subjectDN = x509Cert.getSubjectDN().toString();
			Log.d("signName:", signName);
			Log.d("pubKey:", pubKey);
			Log.d("signNumber:", signNumber);
			Log.d("subjectDN:", subjectDN);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 如果SharedPreference里没有，就从本地硬盘里读用户编号文件
	 * 
	 * @param ct
	 *            上下文
	 * @return
	 */
	public static String readLocalUidFile(Activity ct) {
		// The preferences value takes precedence, and the file is read only when that value is
		// missing or blank. The file is read with one call of up to 8129 bytes, and the text is
		// not trimmed. I/O errors and other failures return null.
		SharedPreferences settings = ct.getSharedPreferences(LIBOPEVENT_FILENAME, Context.MODE_PRIVATE);
		String uid = settings.getString(LIBOPEVENT_USER_ID, null);
		if (LibUtils.isEmptyStr(uid)) {
			FileInputStream fin = null;
			// Resets a blank preferences value to null, so a missing or empty file yields null
			// rather than whitespace.
			uid = null;
			try {
				File f = new File(ct.getFilesDir(), LIBOPEVENT_FILENAME);
				if (f.exists()) {
					fin = new FileInputStream(f);
					byte[] data = new byte[8129];
					int length = fin.read(data);
					if (length > 0) {
						uid = new String(data, 0, length, "utf-8");
					}

				}
			} catch (IOException ifexp) {
				Log.e("readLocalMacFile", ifexp.getMessage());
			} catch (Exception exp) {
			} finally {
				if (fin != null) {
					try {
						fin.close();
					} catch (IOException e1) {
						Log.e("readLocalMacFile", e1.getLocalizedMessage());
					}
				}
			}
		}
		return uid;

	}

	/**
	 * 把用户编号同时保存到文件和SharedPreference中
	 * 
	 * @param ct
	 *            上下文
	 * @param uid
	 *            用户号码
	 */
	public static void saveLocalUidFile(Activity ct, String uid) {

		FileOutputStream fos = null;
		try {
			// Preferences are written first, so a later file error still leaves the id there. The
			// file is overwritten rather than appended to.
			Editor editor = ct.getSharedPreferences(LIBOPEVENT_FILENAME,
					Context.MODE_PRIVATE).edit();
			editor.putString(LIBOPEVENT_USER_ID, uid);
			editor.commit();

			File f1 = new File(ct.getFilesDir(), LIBOPEVENT_FILENAME);
			fos = new FileOutputStream(f1);
			fos.write(uid.getBytes("utf-8"));
			fos.close();
		} catch (IOException ex) {
			Log.e("saveLibOpeEventBaseMac", ex.getMessage());

		} catch (Exception ex) {
			Log.e("saveLibOpeEventBaseMac", ex.getMessage());
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ifexp) {

				Log.e("_saveMacFile_close", ifexp.getMessage());

			}
		}

	}

	/**
	 * Private, so instances come only from getInstance.
	 */
	private LibUtils() {
		super();
	}

}
