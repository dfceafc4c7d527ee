/*
 * Collects device, app, network, storage and integrity readings into a string map, then hands them
 * over as one RSA-encrypted, Base64-encoded block. loadInfo asks an FKEvEntry, key by key, whether
 * each reading is wanted, and fills mMap from private helpers and the nested StoreItem,
 * BatteryInfo, CpuInfoTItem and MemItem classes. setInitTime adds timing or error records to the
 * same map. getEncData then copies the non-empty entries into JSON on a new thread, encrypts them
 * with encryptByPublicKey under mPublicKey, and passes the Base64 text to a listener. mMap has no
 * synchronization, so the loadInfo and setInitTime calls need to finish before getEncData starts
 * its thread.
 */
package com.fk.ev;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.cz.Base64Utils;
import com.lanvelor.fnsdk.core.log2.ChannelEnv;
import com.lanvelor.fnsdk.core.support.v4.app.ActivityCompat;
import com.lanvelor.fnsdk.core.util.ApkUtil;
import com.lanvelor.fnsdk.core.util.common.file.FNFilePathUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

public class FKInfo {

	/**
	 * Keys are names decoded through dd and values are readings already turned into strings. A
	 * repeated key replaces the earlier value, so a later block that writes the same name wins.
	 */
	private HashMap<String, String> mMap = new HashMap<String, String>();

	/**
	 * Decoded once per instance. encryptByPublicKey Base64-decodes this text again into X.509 key
	 * bytes, so the stored form is Base64 text of a Base64-encoded key.
	 */
	private String mPublicKey = dd("");
	private String mPrivatekye = "";

	/**
	 * Builds a JSON string about accessibility state. It reads an integer secure setting and, only
	 * when that value is exactly 1, compares the colon-separated entries of a second secure
	 * setting against the class names of the running services. Any Throwable gives a small JSON
	 * object whose flag is set to 1, and if even that fails the result is "".
	 */
	private String getAccInfo(Context mContext) {
		try {
			JSONObject obj1 = new JSONObject();
			obj1.put("", 0);
			int accessibilityEnabled = 0;
			try {
				// A missing setting throws SettingNotFoundException. That branch records flag 1
				// and leaves the value at 0, so the service check below is skipped.
				accessibilityEnabled = Settings.Secure.getInt(
						mContext.getApplicationContext().getContentResolver(),
						"");
				LogUtil.i("" + accessibilityEnabled);
			} catch (Settings.SettingNotFoundException e) {
				obj1.put("", 1);
			}
			final TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(
					':');
			obj1.put("", accessibilityEnabled);

			if (accessibilityEnabled == 1) {
				ActivityManager manager = (ActivityManager) mContext
						.getSystemService("");
				// Returns at most 100 services. On recent Android versions only the caller's own
				// services are reported, so fewer names can match.
				List<ActivityManager.RunningServiceInfo> runningService = manager
						.getRunningServices(100);
				List<String> runins = new ArrayList<String>();
				if (runningService != null && runningService.size() > 0) {
					for (ActivityManager.RunningServiceInfo r : runningService) {
						runins.add(r.service.getClassName());
					}
				}

				String settingValue = Settings.Secure.getString(mContext
						.getApplicationContext().getContentResolver(),
						"");
				if (settingValue != null) {
					JSONArray array = new JSONArray();
					mStringColonSplitter.setString(settingValue);
					while (mStringColonSplitter.hasNext()) {
						String accessibilityService =mStringColonSplitter.next();
				    	LogUtil.i(""+accessibilityService);
							// Keeps only entries that equal a running service's class name
							// exactly. The rest are logged and dropped.
							if(runins.contains(accessibilityService)){
								LogUtil.i("");
								array.put(accessibilityService);
							}
					}
					obj1.put("", array);
				}
			} else
				LogUtil.i("");

			return obj1.toString();
		} catch (Throwable e) {
			JSONObject obj2 = new JSONObject();
			try {
				obj2.put("", 1);
				return obj2.toString();
			} catch (Throwable e1) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * dd(base64解密)
	 */
	public static String dd(final String data) {

		// Null and empty input both return "". Undecodable input also returns "", so callers
		// cannot tell bad input from no input. The decoded bytes become a String in the platform
		// default charset.
		if (TextUtils.isEmpty(data)) {
			return "";
		}

		try {
			return new String(Base64.decode(data, Base64.DEFAULT));
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * DE(base64编码)
	 */
	public static String de(final String data) {

		// Base64.DEFAULT inserts line breaks every 76 output characters. They are stripped
		// afterwards so the result is a single line.
		if (TextUtils.isEmpty(data)) {
			return "";
		}

		try {
			return new String(Base64.encode(data.getBytes(), Base64.DEFAULT))
					.replace("\r", "").replace("\n", "").trim();
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * DE(base64编码)
	 */
	public static String de(final byte[] data) {

		// Same single-line encoding as the String overload, but it takes raw bytes, such as
		// ciphertext, that are not text.
		if (data == null || data.length == 0) {
			return "";
		}

		try {
			return new String(Base64.encode(data, Base64.DEFAULT)).replace("\r",
					"").replace("\n", "").trim();
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * Each block first asks needObtainKye with a decoded key name and runs its collector only when
	 * that returns true. The whole body sits in one try, so the first Throwable silently ends
	 * collection and keeps only the entries put before it.
	 */
	public void loadInfo(Context context, FKEvEntry mFKEvEntry) {
		try {
			// Cached across blocks so the CPU text is read and parsed, and storage is measured, at
			// most once for the blocks that share them.
			CpuInfoTItem cti = null;
			StoreItem si = null;
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""),
						getAccInfo(context));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(
						dd(""),
						Settings.System.getString(context.getContentResolver(),
								""));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), ApkUtil.getPkgName(context));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), ApkUtil.getAppVersion(context));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				// A separate StoreItem that is not stored in si, so a later storage block measures
				// again.
				StoreItem storeItem = new StoreItem(context);
				mMap.put(dd(""),
						"" + storeItem.availableStorage);
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				BatteryInfo bi = new BatteryInfo(context);
				mMap.put(dd(""), bi.toJson());
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), Build.MANUFACTURER);
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				int ng = getScreenBrightness(context);
				mMap.put(dd(""), ng + "");
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				String bssid = getBssid(context);
				mMap.put(dd(""), bssid);
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				cti = new CpuInfoTItem(context);
				mMap.put(dd(""),
						cti.processNum);
			}
			// processNum is the count parsed in CpuInfoTItem.load. If no matching line was seen it
			// is "-1", which getMaxCpuFreq clamps to 1. If parsing fails, cc stays 1. In both
			// cases only core index 0 is read.
			if (mFKEvEntry.needObtainKye(dd(""))) {
				if (cti == null) {
					cti = new CpuInfoTItem(context);
				}
				int cc = 1;
				try {
					cc = Integer.parseInt(cti.processNum);
				} catch (Throwable e) {

				}
				mMap.put(dd(""), (cti.getMaxCpuFreq(cc) + ""));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				if (cti == null) {
					cti = new CpuInfoTItem(context);
				}
				mMap.put(dd(""),
						cti.cpuName);
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				if (cti == null) {
					cti = new CpuInfoTItem(context);
				}
				mMap.put(dd(""),
						cti.cpuVendor);
			}

			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), debuggable(context) + "");
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), debugger(context) + "");
			}

			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), ChannelEnv.mnqTag);
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), checkIsFirst(context) + "");
			}
			// Both keys must be requested. Then available and total storage are written together
			// from one StoreItem.
			if (mFKEvEntry.needObtainKye(dd(""))
					&& mFKEvEntry.needObtainKye(dd(""))) {
				if (si == null) {
					si = new StoreItem(context);
				}
				mMap.put(dd(""), si.availableStorage + "");
				mMap.put(dd(""), si.totalStorage + "");
			}
			// Can rewrite an entry the previous block already filled. The value is the same when
			// si is shared.
			if (mFKEvEntry.needObtainKye(dd(""))) {

				if (si == null) {
					si = new StoreItem(context);
				}
				mMap.put(dd(""), si.totalStorage + "");
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), getInputs(context));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				// On newer Android versions the platform returns a constant placeholder instead of
				// the real hardware address.
				mMap.put(dd(""),
						getWifiMac(context));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				MemItem memItem = new MemItem(context);
				mMap.put(dd(""),
						memItem.totalMemLong + "");
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), getMockLocation(context) + "");
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), ChannelEnv.deviceName);
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), ApkUtil.getAppName(context));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""),
						getLocalInet(context));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""),
						ChannelEnv.networkName);
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""),
						ChannelEnv.operatorName);
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				// An empty value is skipped by getEncData, so this entry never reaches the
				// encrypted output.
				mMap.put(dd(""),
						"");
			}

			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), ChannelEnv.osVer);
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				// Stores an MD5 of the device identifier rather than the identifier itself.
				mMap.put(dd(""),
						SsjjFNUtility.md5(ChannelEnv.deviceId));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), getSYSProps(context));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), SsjjFNLogManager
						.getInstance().getWifiProxy());
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), findHookAppName(context));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), getPhoneScreen(context));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""),
						"");
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), getSensors(context));
			}
			// The key text given to the check is decoded twice before needObtainKye sees it.
			if (mFKEvEntry.needObtainKye(dd(dd("")))) {
				mMap.put(dd(""), getSignMd5Str(context));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), getSignStrSHA(context));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), getWifiSSID(context));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), getSysInfos(context));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), getWifiIp(context));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""),
						getSDCardFileCreateTime(context));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), getPermissionState(context));
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				// Milliseconds since boot, sleep included. It is unaffected by wall-clock changes,
				// unlike the currentTimeMillis entry below.
				mMap.put(dd(""),
						SystemClock.elapsedRealtime() + "");
			}
			if (mFKEvEntry.needObtainKye(dd(""))) {
				mMap.put(dd(""), System.currentTimeMillis() + "");
			}
		} catch (Throwable e) {
		}

	}

	public interface OnEncDataListener {
		void onEncData(String encData);
	}

	/**
	 * Each call starts a new thread. The listener is called on that background thread, and never
	 * if building or encrypting fails, since that error is only printed.
	 */
	public void getEncData(final OnEncDataListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject obj = new JSONObject();
					if (mMap != null && mMap.size() > 0) {
						Iterator<Map.Entry<String, String>> iterator = mMap
								.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<String, String> mEntry = iterator
									.next();
							String key = mEntry.getKey();
							String value = mEntry.getValue();

							// Skips entries with an empty or null key or value. Collectors that
							// return "" on failure therefore leave no trace in the JSON.
							if (TextUtils.isEmpty(key)
									|| TextUtils.isEmpty(value)) {
								continue;
							}
							obj.put(key, value);
						}
					}

					String json = obj.toString();
					if (TextUtils.isEmpty(json)) {
						return;
					}

					// The JSON text is turned into bytes in the platform default charset before
					// encryption.
					byte[] b = encryptByPublicKey(json.getBytes(),
							mPublicKey);

					if (listener != null)
						listener.onEncData(de(b));
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 用公钥加密
	 */
	public static byte[] encryptByPublicKey(byte[] data, String publicKey)
			throws Exception {
		// publicKey is Base64 text of an X.509 SubjectPublicKeyInfo. A malformed key makes
		// generatePublic throw, and the exception passes to the caller.
		byte[] keyBytes = Base64Utils.decode(publicKey);
		// 初始化公钥
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		// 数字密钥工厂
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		// 密钥
		Key publicK = keyFactory.generatePublic(x509KeySpec);
		// 对数据加解密
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.ENCRYPT_MODE, publicK);
		int inputLen = data.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offSet = 0;
		byte[] cache;
		int i = 0;
		// 对数据分段加密
		int MAX_ENCRYPT_BLOCK = 22;
		while (inputLen - offSet > 0) {
			if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
				cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
			} else {
				cache = cipher.doFinal(data, offSet, inputLen - offSet);
			}
			out.write(cache, 0, cache.length);
			i++;
			// Recomputing offSet from the count keeps it on chunk boundaries: 0, 22, 44, and so
			// on.
			offSet = i * MAX_ENCRYPT_BLOCK;
		}
		byte[] encryptedData = out.toByteArray();
		out.close();
		return encryptedData;
	}

	/**
	 * 用私钥解密
	 */
	public static byte[] decryptByPrivateKey(byte[] encryptedData,
			String privateKey) throws Exception {
		// privateKey is Base64 text of a PKCS#8 key, the counterpart to the X.509 public key used
		// for encryption.
		byte[] keyBytes = Base64Utils.decode(privateKey);
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		Key privateK = keyFactory.generatePrivate(pkcs8KeySpec);
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, privateK);
		int inputLen = encryptedData.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offSet = 0;
		byte[] cache;
		int i = 0;
		// 对数据分段解密
		int MAX_DECRYPT_BLOCK = 32;
		while (inputLen - offSet > 0) {
			if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
				cache = cipher.doFinal(encryptedData, offSet, MAX_DECRYPT_BLOCK);
			} else {
				cache = cipher.doFinal(encryptedData, offSet, inputLen
						- offSet);
			}
			out.write(cache, 0, cache.length);
			i++;
			offSet = i * MAX_DECRYPT_BLOCK;
		}
		byte[] decryptedData = out.toByteArray();
		out.close();
		return decryptedData;
	}

	/**
	 * Encrypts the whole array in one doFinal, so it handles only data that fits in a single RSA
	 * block. Unlike encryptByPublicKey, the key text is decoded with Android's Base64.
	 */
	private String encrypt(byte[] strass, String apikey) throws Exception {
		byte[] keyBytes = Base64.decode(apikey, Base64.DEFAULT);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");

		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.ENCRYPT_MODE,
				keyFactory.generatePublic(keySpec));

		int len = strass.length;

		byte[] bt = cipher.doFinal(strass);
		return de(bt);
	}

	/**
	 * Single-block encryption with a ready PublicKey. The string is encoded in the default charset
	 * and the result is single-line Base64.
	 */
	private String encrypt(String str, PublicKey publickey) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.ENCRYPT_MODE, publickey);
		byte[] bt = cipher.doFinal(str.getBytes());
		return de(bt);
	}

	/**
	 * Turns Base64 X.509 key text into a PublicKey, so one parsed key can serve several calls to
	 * encrypt(String, PublicKey).
	 */
	private PublicKey getPublicKey(String key) throws Exception {
		byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(keySpec);
		return publicKey;
	}

	/**
	 * Expects Base64 ciphertext of exactly one RSA block and a Base64 PKCS#8 private key. The
	 * plaintext is decoded in the default charset.
	 */
	private String decrypt(String str, String apikey) throws Exception {
		byte[] inputByte = Base64.decode(str.getBytes(), Base64.DEFAULT);
		byte[] decoded = Base64.decode(apikey, Base64.DEFAULT);
		RSAPrivateKey priKey = (RSAPrivateKey) KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(decoded));
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, priKey);
		return new String(cipher.doFinal(inputByte));
	}

	/**
	 * From API 23, each of two runtime permissions is checked and adds one of two markers. Below
	 * API 23, permissions are granted at install time, so one fixed marker is written without
	 * checking.
	 */
	private String getPermissionState(Context context) {
		try {
			StringBuilder state = new StringBuilder();
			if (Build.VERSION.SDK_INT >= 23) {
				if (context
						.checkSelfPermission("") == PackageManager.PERMISSION_GRANTED) {
					state.append("");
				} else {
					state.append("");
				}

				if (context
						.checkSelfPermission("") == PackageManager.PERMISSION_GRANTED) {
					state.append("");
				} else {
					state.append("");
				}
			} else
				state.append("");

			return state.toString();
		} catch (Throwable e) {

		}
		return "";
	}

	@SuppressWarnings("deprecation")
	private String getSignStrSHA(Context pContext) {
		try {
			PackageInfo packageInfo = pContext.getPackageManager()
					.getPackageInfo(pContext.getPackageName(),
							PackageManager.GET_SIGNATURES);
			Signature sigs = packageInfo.signatures[0];
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] publicKey = digest.digest(sigs.toByteArray());
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < publicKey.length; i++) {
				String appendString = Integer.toHexString(0xFF & publicKey[i])
						.toUpperCase(Locale.US);
				// A byte below 0x10, such as 0x0A, yields one hex digit. A prefix is added first
				// so every byte takes the same width.
				if (appendString.length() == 1)
					hexString.append("");
				hexString.append(appendString);
				hexString.append("");
			}
			String result = hexString.toString();
			return result.substring(0, result.length() - 1);
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Digests the first signing certificate into lowercase hex without separators, padding
	 * single-digit bytes. If the algorithm is unavailable, the inner catch leaves the buffer empty
	 * and "" is returned.
	 */
	private String getSignMd5Str(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES);
			Signature sig = packageInfo.signatures[0];

			StringBuffer md5StrBuff = new StringBuffer();
			try {
				MessageDigest digest = MessageDigest.getInstance("");
				digest.reset();
				digest.update(sig.toByteArray());
				byte[] byteArray = digest.digest();
				for (int i = 0; i < byteArray.length; i++) {
					if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
						md5StrBuff.append("").append(
								Integer.toHexString(0xFF & byteArray[i]));
					} else {
						md5StrBuff.append(Integer
								.toHexString(0xFF & byteArray[i]));
					}
				}
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			return md5StrBuff.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";

	}

	/**
	 * Records the given init value, read as milliseconds, as a decimal string when the FKEvEntry
	 * asks for that key.
	 */
	public void setInitTime(FKEvEntry mFKEvEntry, long init) {
		if (mFKEvEntry.needObtainKye("")) {
			mMap.put(dd(""), init + "");
		}
	}

	/**
	 * Stores a JSON record with the error message, the current network name and the time of this
	 * call, under a single map key. A later call replaces the earlier record.
	 */
	public void setInitTime(FKEvEntry mFKEvEntry, String url,
			String errCode, String errMsg) {
		if (mFKEvEntry.needObtainKye(dd(""))) {
			try {
				JSONObject json = new JSONObject();
				json.put(dd(""), "");
				json.put(dd(""), errMsg);
				json.put(dd(""), ChannelEnv.networkName);
				json.put(dd(""),
						System.currentTimeMillis() + "");
				mMap.put(dd(""), json.toString());
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Runs only when the external storage state equals one expected value; otherwise it returns
	 * "". It lists the top-level entries of the external storage root, giving each its name and a
	 * creation time. The time comes from java.nio on API 26 and up, where that API exists, and a
	 * placeholder is used below that. A failure on one entry skips only that entry.
	 */
	private String getSDCardFileCreateTime(Context context) {
		try {
			String state = Environment.getExternalStorageState();
			if ("".equals(state)) {
				JSONArray json = new JSONArray();
				File sdcard_filedir = Environment.getExternalStorageDirectory();
				File[] files = sdcard_filedir.listFiles();
				if (files != null && files.length > 0) {
					for (File file : files) {
						try {
							JSONObject obj = new JSONObject();
							obj.put(dd(""), file.getName());
							if (Build.VERSION.SDK_INT >= 26) {
								final Path filePath = file.toPath();
								BasicFileAttributes attr = Files.readAttributes(
										filePath, BasicFileAttributes.class);
								FileTime creationTime = attr.creationTime();
								long time = creationTime.toMillis();
								obj.put(dd(""), time);
							} else {
								obj.put(dd(""), "");
							}
							json.put(obj);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				return json.toString();
			}
		} catch (Throwable e) {

		}
		return "";
	}

	/**
	 * Puts device model, ABIs, manufacturer, board, brand and a fingerprint property into one JSON
	 * object. Any error returns "".
	 */
	private String getSysInfos(Context context) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(dd(""), Build.MODEL);
			obj.put(dd(""), Build.CPU_ABI);
			obj.put(dd(""), Build.CPU_ABI2);
			obj.put(dd(""), Build.MANUFACTURER);
			obj.put(dd(""), Build.BOARD);
			obj.put(dd(""), Build.BRAND);
			obj.put(dd(""), getFingerprint());
			return obj.toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Builds six property names from a fixed prefix, one item and a fixed suffix, and returns the
	 * first non-empty value. getProp may return null, which TextUtils.isEmpty treats as empty. If
	 * none of the six has a value, the result is "".
	 */
	private String getFingerprint() {
		String[] strs = { dd(""), dd(""),
				dd(""), dd(""),
				dd(""), dd("") };
		for (String item : strs) {
			String result = getProp(dd("") + item
					+ dd(""));
			if (!TextUtils.isEmpty(result))
				return result;
		}
		return "";
	}

	/**
	 * Reads six system properties through getProp. org.json's put with a null value removes the
	 * name, so a property whose command prints nothing is left out of the object.
	 */
	private String getSYSProps(Context context) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(dd(""), getProp(dd("")));
			obj.put(dd(""),
					getProp(dd("")));
			obj.put(dd(""), getProp(dd("")));
			obj.put(dd(""),
					getProp(dd("")));
			obj.put(dd(""), getProp(dd("")));
			obj.put(dd(""),
					getProp(dd("")));
			return obj.toString();
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * Runs a command made of a fixed prefix plus name through Runtime.exec and keeps only the
	 * first output line. If the command prints nothing, readLine gives null and that null is
	 * returned. An exception leaves "". The finally block closes the reader and destroys the
	 * process whichever path was taken.
	 */
	private String getProp(String name) {
		Process p = null;
		BufferedReader input = null;
		String result = "";
		try {
			p = Runtime.getRuntime().exec(
					dd("") + name);
			input = new BufferedReader(
					new InputStreamReader(p.getInputStream()));
			result = input.readLine();
		} catch (Throwable e) {
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Throwable e) {
				}
			}
			if (p != null) {
				try {
					p.destroy();
				} catch (Throwable e) {
				}
			}
		}
		return result;
	}

	/**
	 * Describes each sensor as its numeric type joined to its vendor text, with a fixed substitute
	 * for a missing vendor. An empty or null sensor list returns "".
	 */
	private String getSensors(Context context) {
		try {
			SensorManager mSm = (SensorManager) context
					.getSystemService("");
			List<Sensor> mSensors = mSm.getSensorList(Sensor.TYPE_ALL);
			if (mSensors == null || mSensors.size() == 0)
				return "";

			JSONArray array = new JSONArray();
			for (Sensor sensor : mSensors) {
				int mType = sensor.getType();
				String mName = sensor.getVendor();
				if (TextUtils.isEmpty(mName)) {
					mName = "";
				}
				array.put(mType + "" + mName);
			}
			return array.toString();

		} catch (Throwable e) {
		}
		return "";
	}

	/**
	 * 获取屏幕实际分辨率和密度
	 */
	private String getPhoneScreen(Context context) {
		if (context == null)
			return "";
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService("");
		if (windowManager == null || windowManager.getDefaultDisplay() == null)
			return "";
		windowManager.getDefaultDisplay().getMetrics(dm);
		int nowWidth = dm.widthPixels;
		int nowHeight = dm.heightPixels;
		float density = dm.density;

		return nowWidth + "" + nowHeight + "" + density;
	}

	/**
	 * Sets two flags from three kinds of evidence: whether two packages have a launch intent,
	 * which libraries appear in a per-process mapping file named from the process id, and which
	 * frames appear on the current call stack. The JSON always holds three fields, the middle one
	 * fixed at 0. Errors while reading the mapping file are ignored, so the stack check still
	 * runs.
	 */
	private String findHookAppName(Context context) {
		try {
			boolean isXposed = false;
			boolean isCydia = false;

			PackageManager pm = context.getPackageManager();
			if (pm.getLaunchIntentForPackage(dd("")) != null) {
				isXposed = true;
			}
			if (pm.getLaunchIntentForPackage(dd("")) != null) {
				isCydia = true;
			}

			// 检查当前进程映射的库文件
			try {
				Set<String> libraries = new HashSet<String>();
				String mapsFilename = "" + android.os.Process.myPid()
						+ "";
				BufferedReader reader = new BufferedReader(new FileReader(
						mapsFilename));
				String line;
				while ((line = reader.readLine()) != null) {
					// Only lines with one of two endings count. The text after the last space is
					// taken as the library path, and the HashSet drops repeats.
					if (line.endsWith("") || line.endsWith("")) {
						int n = line.lastIndexOf(" ");
						libraries.add(line.substring(n + 1));
					}
				}
				reader.close();
				for (String library : libraries) {
					if (library.contains(dd(""))) {
						isCydia = true;
					}
					if (library.contains(dd(""))) {
						isXposed = true;
					}
				}
			} catch (Exception e) {
			}

			// 检查调用栈
			try {
				// Throwing and catching at once gives a stack trace of the current thread without
				// any other effect.
				throw new Exception("");
			} catch (Exception e) {
				int zygoteInitCallCount = 0;
				for (StackTraceElement stackTraceElement : e.getStackTrace()) {
					if (stackTraceElement.getClassName().equals(
							dd(""))) {
						zygoteInitCallCount++;
						// Reacts only when the count reaches exactly 2. A third or later matching
						// frame changes nothing more.
						if (zygoteInitCallCount == 2) {
							isXposed = true;
						}

					}
					if (stackTraceElement.getClassName().equals(
							dd(""))
							&& stackTraceElement.getMethodName().equals(
									"")) {
						isCydia = true;
					}
					if (stackTraceElement.getClassName().equals(
							dd(""))
							&& stackTraceElement.getMethodName().equals(
									"")) {
						isXposed = true;
					}
					if (stackTraceElement.getClassName().equals(
							dd(""))
							&& stackTraceElement
									.getMethodName()
									.equals("")) {
						isXposed = true;
					}
				}
			}

			JSONObject json = new JSONObject();
			json.put(dd(""), isXposed ? 1 : 0);
			json.put(dd(""), 0);
			json.put(dd(""), isCydia ? 1 : 0);

			return json.toString();
		} catch (Throwable e) {
		}
		return "";
	}

	/**
	 * Adds one string per network interface: the interface name followed by each non-empty host
	 * address, each piece followed by a separator, with the final character dropped. A null
	 * interface enumeration throws inside the try, and the result is "".
	 */
	private String getLocalInet(Context context) {
		try {
			JSONArray json = new JSONArray();
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				StringBuilder builder = new StringBuilder();
				builder.append(intf.getName()).append("");
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!TextUtils.isEmpty(inetAddress.getHostAddress()))
						builder.append(inetAddress.getHostAddress()).append(
								"");
				}
				if (builder.length() > 0) {
					String string = builder.substring(0, builder.length() - 1);
					json.put(string);
				}
			}
			return json.toString();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * On API 22 and below, a nonzero secure setting gives 1. Above that, the result is 1 only when
	 * both permission checks pass, and 0 otherwise. Any Throwable also gives 1.
	 */
	private int getMockLocation(Context context) {

		try {

			if (Build.VERSION.SDK_INT <= 22) {
				boolean isMockLocation = Settings.Secure
						.getInt(context.getContentResolver(),
								"", 0) != 0;
				return isMockLocation ? 1 : 0;
			}

			if (ActivityCompat.checkSelfPermission(context,
					"") == PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(context,
							"") == PackageManager.PERMISSION_GRANTED) {
				return 1;
			}
		} catch (Throwable e) {
			return 1;
		}

		return 0;
	}

	/**
	 * Each installed input method becomes an object with its service name and settings activity. A
	 * null settings activity removes that field through org.json's put. Any error returns "".
	 */
	private String getInputs(Context context) {

		try {
			JSONArray array = new JSONArray();
			InputMethodManager inputmanager = (InputMethodManager) context
					.getSystemService("");
			List<InputMethodInfo> list = inputmanager.getInputMethodList();
			for (InputMethodInfo input : list) {
				JSONObject obj = new JSONObject();
				obj.put(dd(""), input.getServiceName());
				obj.put(dd(""), input.getSettingsActivity());
				array.put(obj);
			}

			return array.toString();
		} catch (Throwable e) {
		}

		return "";
	}

	/**
	 * The preference flag defaults to true and is written to false at once with apply, which saves
	 * in the background, so later calls in the same app data return false. On the first call, a
	 * marker file under external storage is checked as well. Its name comes from an MD5 of the
	 * package name plus a suffix, and if the file already exists the result is false. Otherwise
	 * the file is created, but only when mkdirs reports that it made the parent directory.
	 */
	private boolean checkIsFirst(Context context) {
		boolean isFirstIn = true;
		try {
			SharedPreferences preferences = context.getSharedPreferences("",
					Context.MODE_PRIVATE);
			isFirstIn = preferences.getBoolean("", true);
			preferences.edit().putBoolean("", false).apply();
			if (isFirstIn) {
				String state = Environment.getExternalStorageState();
				if ("".equals(state)) {
					String storage = File.separator + ""
							+ File.separator
							+ SsjjFNUtility
									.md5(context.getPackageName()
											+ "");
					String path = FNFilePathUtils
							.getExStorageRootPath(context);
					path = path + storage;
					path = FNFilePathUtils
							.transformPathToLegal(context, path);
					File f = new File(path);
					if (f.exists()) {
						isFirstIn = false;
					} else {
						File parFile = f.getParentFile();
						if (parFile != null && parFile.mkdirs()) {
							f.createNewFile();
						}
					}
				}
			}
		} catch (Throwable e) {
		}
		return isFirstIn;
	}

	/**
	 * 1 when FLAG_DEBUGGABLE is set in the app's own ApplicationInfo flags, 0 otherwise or on
	 * error.
	 */
	private int debuggable(Context context) {
		try {
			boolean debuggable = false;

			if (context.getApplicationInfo() != null)
				debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
			return debuggable ? 1 : 0;
		} catch (Throwable e) {
		}

		return 0;
	}

	/**
	 * 1 only when a debugger is attached and a secure setting is above 0. Either condition alone
	 * gives 0.
	 */
	private int debugger(Context context) {
		try {
			boolean mDebuggerConnected = Debug.isDebuggerConnected();
			boolean mDevelopmentSettingsEnabled = 0 < Settings.Secure.getInt(
					context.getContentResolver(),
					"", 0);
			return (mDebuggerConnected && mDevelopmentSettingsEnabled) ? 1 : 0;
		} catch (Throwable e) {
		}

		return 0;
	}

	/**
	 * getConnectionInfo can be null or report no BSSID. A null WifiInfo throws, which is caught
	 * and gives "".
	 */
	private String getBssid(Context context) {
		try {
			WifiManager mWifiManager = (WifiManager) context
					.getApplicationContext().getSystemService("");
			if (mWifiManager != null) {
				WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
				return wifiinfo.getBSSID();
			}

		} catch (Throwable e) {
		}

		return "";
	}

	/**
	 * getIpAddress packs the IPv4 address with its first byte in the low bits, so the bytes are
	 * taken from the low end. Example: 0x0100A8C0 yields 192, 168, 0 and 1, each followed by the
	 * separator except the last. Masking with 0xFF removes the sign bits that >> copies in.
	 */
	private String getWifiIp(Context context) {
		try {
			WifiManager mWifiManager = (WifiManager) context
					.getApplicationContext().getSystemService("");
			if (mWifiManager != null) {
				WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
				int i = wifiinfo.getIpAddress();

				StringBuilder sb = new StringBuilder();
				sb.append((i & 0xFF) + "");
				sb.append(((i >> 8) & 0xFF) + "");
				sb.append(((i >> 16) & 0xFF) + "");
				sb.append(((i >> 24) & 0xFF));
				return sb.toString();
			}
		} catch (Throwable e) {
		}

		return "";
	}

	/**
	 * Returns the platform's SSID text as given, and "" when the manager is missing or any error
	 * occurs.
	 */
	private String getWifiSSID(Context context) {
		try {
			WifiManager mWifiManager = (WifiManager) context
					.getApplicationContext().getSystemService("");
			if (mWifiManager != null) {
				WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
				return wifiinfo.getSSID();
			}
		} catch (Throwable e) {
		}

		return "";
	}

	/**
	 * 获取Wifi 物理地址
	 */
	private String getWifiMac(Context context) {
		try {
			WifiManager mWifiManager = (WifiManager) context
					.getApplicationContext().getSystemService("");
			if (mWifiManager != null) {
				WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
				return wifiinfo.getMacAddress();
			}
		} catch (Throwable e) {

		}

		return "";
	}

	/**
	 * 0 when the setting is missing or reading it fails. Otherwise it is the stored system
	 * brightness value.
	 */
	private int getScreenBrightness(Context context) {
		int screenBrightness = 0;
		try {
			screenBrightness = Settings.System.getInt(
					context.getContentResolver(),
					"", 0);
		} catch (Throwable e) {
		}
		return screenBrightness;
	}

	/**
	 * Measures external storage only when its state equals one expected value. Otherwise both
	 * storage fields stay 0. StatFs figures are in bytes, and any error leaves whatever had been
	 * set so far.
	 */
	public static class StoreItem {
		public StoreItem(Context context) {
			try {
				String state = Environment.getExternalStorageState();
				if ("".equals(state)) {
					File sdcard_filedir = Environment
							.getExternalStorageDirectory();
					StatFs statFs = new StatFs(sdcard_filedir.getPath());
					availableStorage = statFs.getAvailableBytes();
					totalStorage = statFs.getTotalBytes();

					File[] files = sdcard_filedir.listFiles();
					if (files != null) {
						fileNum = files.length;
					}
				}
			} catch (Throwable e) {
			}

		}

		/**
		 * Bytes free to the app on the external storage root. 0 when not measured.
		 */
		public long availableStorage;
		public long totalStorage;

		private String total = "";
		private String avail = "";
		private float useRate = -1.0f;
		private int fileNum = -1;

	}

	/**
	 * registerReceiver with a null receiver registers nothing and returns the current sticky
	 * broadcast. Each extra defaults to 0 when absent. A null intent throws in this constructor,
	 * and loadInfo's catch receives the exception.
	 */
	private class BatteryInfo {
		BatteryInfo(Context context) {
			Intent batteryInfoIntent = context.registerReceiver(null,
					new IntentFilter(""));
			temp = batteryInfoIntent.getIntExtra("", 0);
			vol = batteryInfoIntent.getIntExtra("", 0);
			scale = batteryInfoIntent.getIntExtra("", 0);
			level = batteryInfoIntent.getIntExtra("", 0);
			status = batteryInfoIntent.getIntExtra("", 0);
		}

		private int temp;
		private int vol;
		private int scale;
		private int level;
		private int status;

		/**
		 * Writes the five raw integers under decoded names, exactly as the broadcast gave them.
		 * Any error returns "".
		 */
		String toJson() {
			try {
				JSONObject obj = new JSONObject();
				obj.put(dd(""), temp);
				obj.put(dd(""), vol);
				obj.put(dd(""), scale);
				obj.put(dd(""), level);
				obj.put(dd(""), status);
				return obj.toString();
			} catch (Throwable e) {
				return "";
			}
		}
	}

	public static class CpuInfoTItem {
		/**
		 * The order matters: the CPU text is read first, then both the tag and the parsed fields
		 * are derived from that one string. If reading fails the text is "", and the parsed fields
		 * keep their "" defaults.
		 */
		public CpuInfoTItem(Context context) {
			cpuInfoStr = getCpuInfo(context);
			tag = getCpuInfoTag(context, cpuInfoStr);
			load(cpuInfoStr);
		}

		/**
		 * For each core index from 0 to cc minus 1, runs a command whose path contains that index.
		 * It reads the output in 24-byte chunks and keeps the largest value that parses as a long.
		 * Cores whose output fails to parse are skipped, and 0 is returned if none parse. Example:
		 * cc of 0 is raised to 1, so only core 0 is read.
		 */
		public long getMaxCpuFreq(int cc) {
			long mx = 0;
			if (cc < 1)
				cc = 1;

			for (int i = 0; i < cc; i++) {
				String result = "";
				try {
					String[] args = {
							dd(""),
							dd("")
									+ i + dd("") };
					ProcessBuilder cmd = new ProcessBuilder(args);
					Process process = cmd.start();
					InputStream in = process.getInputStream();
					byte[] re = new byte[24];
					while (in.read(re) != -1) {
						result = result + new String(re);
					}
					in.close();
				} catch (Throwable e) {
					e.printStackTrace();
					result = "";
				}

				try {
					long l = Long.parseLong(result.trim());
					mx = mx > l ? mx : l;
				} catch (Throwable e) {
					e.printStackTrace();
				}

			}
			return mx;
		}

		/**
		 * Joins every output line of the spawned command with newlines. Any failure returns "",
		 * which load treats as nothing to parse.
		 */
		private String getCpuInfo(Context context) {
			try {
				String[] args = { dd(""), dd("") };
				ProcessBuilder cmd = new ProcessBuilder(args);
				Process process = cmd.start();
				StringBuffer sb = new StringBuffer();
				String str;
				BufferedReader mBufferedReader = new BufferedReader(
						new InputStreamReader(process.getInputStream(), ""));
				while ((str = mBufferedReader.readLine()) != null) {
					sb.append(str);
					sb.append("\n");
				}
				mBufferedReader.close();
				return sb.toString();
			} catch (Throwable e) {
				return "";
			}
		}

		/**
		 * One pass over the trimmed lines fills four values. ps counts lines starting with either
		 * of two prefixes: it stays -1 when none match, and 8 matches give 8. cpuname comes from
		 * the first line with another pair of prefixes, keeping the part after a split when that
		 * gives exactly two parts. tmp is the longest line over five characters that avoids three
		 * prefixes. hardware is the last line starting with a further prefix.
		 */
		private void load(String str) {
			try {
				if (TextUtils.isEmpty(str))
					return;

				int ps = -1;
				String cpuname = "";
				String hardware = "";
				String tmp = "";
				String[] array = str.split("\n");
				for (String item : array) {
					item = item.trim();
					if (item.startsWith(dd("") + "")
							|| item.startsWith(dd("") + "")) {
						if (ps < 0) {
							ps = 0;
						}
						ps++;
					}
					if (TextUtils.isEmpty(cpuname)) {
						if (item.startsWith(dd("")) || item.startsWith(dd(""))) {
							cpuname = item.trim();
							String[] nms = cpuname.split("");
							if (nms.length == 2 && !TextUtils.isEmpty(nms[1])) {
								cpuname = nms[1].trim();
							}
						}
					}

					String t = item.toLowerCase();
					if (!t.startsWith(dd(""))
							&& !t.startsWith(dd(""))
							&& !t.startsWith(dd("").toLowerCase())) {
						if (t.length() > 5 && tmp.length() < t.length())
							tmp = item;
					}
					if (t.startsWith(dd(""))) {
						hardware = item;
					}
				}

				processNum = ps + "";
				// Fallback order for the CPU name: the named line, then the longest other line,
				// then the hardware line.
				if (TextUtils.isEmpty(cpuname)) {
					cpuName = (TextUtils.isEmpty(tmp) ? hardware : tmp);
				} else {
					cpuName = cpuname;
				}
				// The vendor is the whole hardware line as read, not split like cpuname.
				cpuVendor = hardware;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		/**
		 * Lowercases the text and appends fixed markers for each substring found, with a nested
		 * choice among three markers for the first. When nothing matched, one default marker is
		 * used, so a non-empty input never gives an empty tag.
		 */
		private String getCpuInfoTag(Context context, String str) {
			if (TextUtils.isEmpty(str))
				return "";
			str = str.toLowerCase();

			StringBuilder apk = new StringBuilder(32);
			if (str.contains(dd(""))) {
				if (str.contains(dd("")))
					apk.append("");
				else if (str.contains(dd("")))
					apk.append("");
				else
					apk.append("");
			}
			if (str.contains(dd("")))
				apk.append("");
			if (str.contains(dd("").toLowerCase()))
				apk.append("");
			else if (str.contains(dd("")))
				apk.append("");
			if (str.contains(dd("")))
				apk.append("");
			if (str.contains(dd("")))
				apk.append("");
			if (apk.length() == 0)
				apk.append("");
			return apk.toString();
		}

		/**
		 * Decimal count from load. "-1" means no counted lines were found, and "" means nothing
		 * was parsed at all.
		 */
		public String processNum = "";
		public String cpuName = "";
		private String cpuInfoStr = "";
		public String cpuVendor = "";
		private String tag = "";
	}

	/**
	 * Reads total device memory in bytes through ActivityManager.MemoryInfo. Any failure leaves
	 * totalMemLong at 0.
	 */
	public static class MemItem {
		public MemItem(Context context) {
			try {
				ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
				ActivityManager activityManager = (ActivityManager) context
						.getSystemService("");
				activityManager.getMemoryInfo(mi);

				totalMemLong = mi.totalMem;
			} catch (Throwable e) {

			}
		}

		public long totalMemLong;

		private String totalMem = "";
		private String availMem = "";
		private float useRate = -1.0f;
	}

}
