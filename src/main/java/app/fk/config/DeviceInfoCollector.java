/*
 * Gathers device, app and environment attributes into one shared string map and hands them out as
 * an RSA-encrypted, Base64-encoded JSON object. loadInfo fills the map on a background thread and
 * writes each entry only if the FkConfig passed in allows that entry's key. recordNetError and
 * recordCost add entries at any time from the caller's thread. reportInfo later copies the map on
 * another thread, drops empty values, serializes the rest to JSON, encrypts it with encryptRsa and
 * passes the text to a ResultCallback. Nothing orders a report after a load, so a report that
 * starts early carries only the entries written so far.
 */
package app.fk.config;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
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
import com.lanvelor.fnsdk.core.support.v4.content.ContextCompat;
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
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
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

/**
 * 设备信息收集工具
 * 1. 提供多元设备信息的采集
 * 2. 采集的信息统一在 loadInfo 方法中进行
 * 3. 加密并使用 reportInfo 方法统一对外部提供加密信息的数据
 * 4. 加密使用硬编码的 RSA 密钥
 */
public class DeviceInfoCollector {
    /**
     * Receives the finished report text. onResult runs on the worker thread that reportInfo
     * starts, not on the caller's thread, and is skipped entirely if building or encrypting the
     * report throws.
     */
    public interface ResultCallback {
        void onResult(String info);
    }

    /**
     * Written by the loadInfo thread and by recordNetError and recordCost, and read by the
     * reportInfo thread. Only the reference is volatile; put locks on the map itself and
     * reportInfo iterates under the same lock, so a report that overlaps a load may see only part
     * of the entries.
     */
    private volatile HashMap<String, String> infoMap = new HashMap<String, String>() {
        @Override
        public synchronized String put(String key, String value) {
            return super.put(key, value);
        }
    };

    /**
     * The value returned by decodeBase64 is itself Base64 text. encryptRsa decodes it a second
     * time with Base64Utils and reads those bytes as an X.509 public key, so a replacement key
     * must be a Base64 key encoded once more.
     */
    private String publicKey = decodeBase64("TUR3d0RRWUpLb1pJaHZjTkFRRUJCUUFES3dBd0tBSWhBSk1NSG9YSlpXTGJsRWRjVnVjY3NSOTkxei9CVFBHUW1TWFlMMSttSDZ4ZEFnTUJBQUU9");

    /**
     * 采集多元设备信息
     */
    public void loadInfo(final Context c, final FkConfig fkMode) {

        // Each call starts a new thread. Two calls run two loaders that write the same keys, and
        // whichever writes a key last wins.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // All steps share this one try, so a throwable from any step that does not catch
                // its own errors ends the thread and leaves every later key unwritten. One example
                // is BatteryInfo reading a null sticky intent. The catch below discards the
                // throwable without logging it.
                try {

                    // 动态获取数据
                    if (fkMode.isAllowed(decodeBase64("YWNj"))) {
                        infoMap.put(decodeBase64("YWNj"), getAccessibilityInfo(c));//辅助功能
                    }

                    if (fkMode.isAllowed(decodeBase64("YWRpZA=="))) {
                        // ANDROID_ID is stored exactly as the secure settings return it. A null
                        // result is kept in the map and later dropped by reportInfo's empty check.
                        infoMap.put(decodeBase64("YWRpZA=="), Settings.Secure.getString(c.getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                    }

                    if (fkMode.isAllowed(decodeBase64("YXBwbmFtZQ=="))) {
                        infoMap.put(decodeBase64("YXBwbmFtZQ=="), ApkUtil.getPkgName(c));
                    }

                    if (fkMode.isAllowed(decodeBase64("YXBwdmVy"))) {
                        infoMap.put(decodeBase64("YXBwdmVy"), ApkUtil.getAppVersion(c));
                    }

                    if (fkMode.isAllowed(decodeBase64("YXZhaWxhYmxlU3BhY2U="))) {
                        // This StorageInfo is local to the block. The free and total space blocks
                        // further down build their own instance.
                        StorageInfo storageInfo = new StorageInfo(c);
                        infoMap.put(decodeBase64("YXZhaWxhYmxlU3BhY2U="), "" + storageInfo.availableBytes);
                    }

                    if (fkMode.isAllowed(decodeBase64("YmF0dGVyeQ=="))) {
                        BatteryInfo bi = new BatteryInfo(c);
                        infoMap.put(decodeBase64("YmF0dGVyeQ=="), bi.toJson());
                    }

                    if (fkMode.isAllowed(decodeBase64("YnJhbmQ="))) {
                        infoMap.put(decodeBase64("YnJhbmQ="), Build.MANUFACTURER);
                    }

                    if (fkMode.isAllowed(decodeBase64("YnJpZ2h0bmVzcw=="))) {
                        // Brightness is stored as text; 0 stands both for a real zero setting and
                        // for a failed read.
                        infoMap.put(decodeBase64("YnJpZ2h0bmVzcw=="), "" + getScreenBrightness(c));
                    }

                    if (fkMode.isAllowed(decodeBase64("YnNzaWQ="))) {
                        infoMap.put(decodeBase64("YnNzaWQ="), getBssid(c));//wifi信息
                    }

                    // cpu is built lazily by the first allowed CPU key and reused by the next
                    // three, so the external command inside CpuInfo runs at most once per load.
                    CpuInfo cpu = null;
                    if (fkMode.isAllowed(decodeBase64("Y3B1Q291bnQ="))) {
                        cpu = new CpuInfo(c);
                        infoMap.put(decodeBase64("Y3B1Q291bnQ="), cpu.processorCount);
                    }

                    if (fkMode.isAllowed(decodeBase64("Y3B1RnJlcQ=="))) {
                        if (null == cpu) {
                            cpu = new CpuInfo(c);
                        }

                        // cc stays 1 when processorCount is not a number, as with the empty string
                        // left when the CPU text could not be read. A parsed -1, from text with no
                        // processor lines, is passed on as is, and getMaxFrequency raises it to 1.
                        int cc = 1;
                        try {
                            cc = Integer.parseInt(cpu.processorCount);
                        } catch (Throwable t) {
                        }
                        // getMaxFrequency probes cores 0 through cc-1 and returns the largest
                        // value read. For example, a count of 8 runs eight external commands in
                        // this step.
                        infoMap.put(decodeBase64("Y3B1RnJlcQ=="), "" + cpu.getMaxFrequency(cc));
                    }

                    if (fkMode.isAllowed(decodeBase64("Y3B1TW9kZWw="))) {
                        if (null == cpu) {
                            cpu = new CpuInfo(c);
                        }

                        infoMap.put(decodeBase64("Y3B1TW9kZWw="), cpu.processorName);
                    }

                    if (fkMode.isAllowed(decodeBase64("Y3B1VmVuZG9y"))) {
                        if (null == cpu) {
                            cpu = new CpuInfo(c);
                        }

                        infoMap.put(decodeBase64("Y3B1VmVuZG9y"), cpu.hardware);
                    }

                    if (fkMode.isAllowed(decodeBase64("ZGVidWdnYWJsZQ=="))) {
                        // isDebuggable and isDebuggerAttached both return 0 or 1, so these entries
                        // are always "0" or "1".
                        infoMap.put(decodeBase64("ZGVidWdnYWJsZQ=="), "" + isDebuggable(c));//应用是否可调试
                    }

                    if (fkMode.isAllowed(decodeBase64("ZGVidWdnZXI="))) {
                        infoMap.put(decodeBase64("ZGVidWdnZXI="), "" + isDebuggerAttached(c));//查询apk是否被调试
                    }

                    if (fkMode.isAllowed(decodeBase64("ZW11"))) {
                        // Values from ChannelEnv are copied as they stand when this step runs. A
                        // null value stays in the map and is left out of the report.
                        infoMap.put(decodeBase64("ZW11"), ChannelEnv.mnqTag);//是否虚拟机
                    }

                    if (fkMode.isAllowed(decodeBase64("Zmlyc3Q="))) {
                        // checkFirstOpen clears its own stored flag as it reads it. So only the
                        // first load after install, or after app data is cleared, can store true
                        // here.
                        infoMap.put(decodeBase64("Zmlyc3Q="), "" + checkFirstOpen(c));//是否首次打开
                    }

                    // Storage is shared the same way as CPU. The first block needs the free space
                    // key allowed; the second writes the total, building StorageInfo only if the
                    // first block did not.
                    StorageInfo storageInfo = null;
                    if (fkMode.isAllowed(decodeBase64("ZnJlZVNwYWNl"))) {
                        storageInfo = new StorageInfo(c);
                        infoMap.put(decodeBase64("ZnJlZVNwYWNl"), storageInfo.availableBytes + "");//存储空间
                    }

                    if (fkMode.isAllowed(decodeBase64("dG90YWxTcGFjZQ=="))) {
                        if (null == storageInfo) {
                            storageInfo = new StorageInfo(c);
                        }
                        infoMap.put(decodeBase64("dG90YWxTcGFjZQ=="), storageInfo.totalBytes + "");
                    }

                    if (fkMode.isAllowed(decodeBase64("aW5wdXQ="))) {
                        // The value is a JSON array of input method objects, or "" if the query
                        // fails.
                        infoMap.put(decodeBase64("aW5wdXQ="), getInputMethods(c));
                    }

                    if (fkMode.isAllowed(decodeBase64("bWFj"))) {
                        // The MAC address is whatever the current Wi-Fi connection info reports,
                        // unchanged.
                        infoMap.put(decodeBase64("bWFj"), getMacAddress2(c));
                    }

                    if (fkMode.isAllowed(decodeBase64("bWVt"))) {
                        MemoryInfo mi = new MemoryInfo(c);
                        // Only total memory is stored; it stays 0 when the ActivityManager query
                        // failed.
                        infoMap.put(decodeBase64("bWVt"), "" + mi.totalMem);
                    }

                    if (fkMode.isAllowed(decodeBase64("bW9ja0xvYw=="))) {
                        infoMap.put(decodeBase64("bW9ja0xvYw=="), "" + isMockLocationEnabled(c));//是否有GPS模拟
                    }

                    if (fkMode.isAllowed(decodeBase64("bW9kZWw="))) {
                        infoMap.put(decodeBase64("bW9kZWw="), ChannelEnv.deviceName);
                    }

                    if (fkMode.isAllowed(decodeBase64("bmFtZQ=="))) {
                        infoMap.put(decodeBase64("bmFtZQ=="), ApkUtil.getAppName(c));
                    }

                    if (fkMode.isAllowed(decodeBase64("bmV0"))) {
                        // Lists every network interface with its addresses, so this entry can be
                        // long on devices with many interfaces.
                        infoMap.put(decodeBase64("bmV0"), getNetworkInterfaces(c));
                    }

                    if (fkMode.isAllowed(decodeBase64("bmV0d29yaw=="))) {
                        infoMap.put(decodeBase64("bmV0d29yaw=="), ChannelEnv.networkName);//网络
                    }

                    if (fkMode.isAllowed(decodeBase64("b3BlcmF0b3I="))) {
                        infoMap.put(decodeBase64("b3BlcmF0b3I="), ChannelEnv.operatorName);//运营商
                    }

                    if (fkMode.isAllowed(decodeBase64("b3M="))) {
                        infoMap.put(decodeBase64("b3M="), "android");
                    }

                    if (fkMode.isAllowed(decodeBase64("b3N2ZXI="))) {
                        infoMap.put(decodeBase64("b3N2ZXI="), ChannelEnv.osVer);
                    }

                    if (fkMode.isAllowed(decodeBase64("cHJpdmFjeQ=="))) {
                        // Only the digest produced by SsjjFNUtility.md5 is stored here, not
                        // ChannelEnv.deviceId itself.
                        infoMap.put(decodeBase64("cHJpdmFjeQ=="), SsjjFNUtility.md5(ChannelEnv.deviceId));//隐私数据
                    }

                    if (fkMode.isAllowed(decodeBase64("cHJvcHM="))) {
                        // Each property in getSystemProps costs one external command, six in all,
                        // plus up to six more for the fingerprint when the system build key is
                        // allowed.
                        infoMap.put(decodeBase64("cHJvcHM="), getSystemProps(c));
                    }

                    if (fkMode.isAllowed(decodeBase64("cHJveHlWMg=="))) {
                        infoMap.put(decodeBase64("cHJveHlWMg=="), SsjjFNLogManager.getInstance().getWifiProxy());//代理设置
                    }

                    if (fkMode.isAllowed(decodeBase64("cmlza2FwcA=="))) {
                        // detectHooks walks every installed application and reads this process's
                        // memory map, which makes it one of the slower steps.
                        infoMap.put(decodeBase64("cmlza2FwcA=="), detectHooks(c));
                    }

                    if (fkMode.isAllowed(decodeBase64("c2NyZWVu"))) {
                        infoMap.put(decodeBase64("c2NyZWVu"), getScreenInfo(c));//屏幕
                    }

                    if (fkMode.isAllowed(decodeBase64("c2RrX2ZsYXZvcg=="))) {
                        // A fixed string literal is stored, not a value read from the device.
                        infoMap.put(decodeBase64("c2RrX2ZsYXZvcg=="), "3.1.8.70.2");
                    }

                    if (fkMode.isAllowed(decodeBase64("c2Vuc29y"))) {
                        infoMap.put(decodeBase64("c2Vuc29y"), getSensorInfo(c));
                    }

                    if (fkMode.isAllowed(decodeBase64("c2lnbmRu"))) {
                        // The two signature keys hash the same first signing certificate, one with
                        // MD5 and one with SHA-1, in different text formats.
                        infoMap.put(decodeBase64("c2lnbmRu"), getSignatureMd5(c));
                    }

                    if (fkMode.isAllowed(decodeBase64("c2lnbmhhc2g="))) {
                        infoMap.put(decodeBase64("c2lnbmhhc2g="), getSignatureSha1(c));
                    }

                    if (fkMode.isAllowed(decodeBase64("c3NpZA=="))) {
                        infoMap.put(decodeBase64("c3NpZA=="), getSsid(c));//wifi信息
                    }

                    if (fkMode.isAllowed(decodeBase64("c3lz"))) {
                        // Build fields are stored as one JSON string under a single key.
                        infoMap.put(decodeBase64("c3lz"), getDeviceBuildInfo(c));
                    }

                    if (fkMode.isAllowed(decodeBase64("d2lmaWlw"))) {
                        infoMap.put(decodeBase64("d2lmaWlw"), getIpAddress2(c));
                    }

                    if (fkMode.isAllowed(decodeBase64("ZGlyX2NyZWF0ZV90aW1l"))) {
                        // getStorageCreateTimes lists every top-level entry of external storage,
                        // so the size of this entry grows with that folder.
                        infoMap.put(decodeBase64("ZGlyX2NyZWF0ZV90aW1l"), getStorageCreateTimes(c));
                    }

                    if (fkMode.isAllowed(decodeBase64("cGVybWlzc2lvbg=="))) {
                        // Two permission flags are packed as a two-character string such as "10".
                        infoMap.put(decodeBase64("cGVybWlzc2lvbg=="), getPermissionState(c));
                    }

                    if (fkMode.isAllowed(decodeBase64("Ym9vdA=="))) {
                        // elapsedRealtime counts milliseconds since boot, including time the
                        // device spent asleep.
                        infoMap.put(decodeBase64("Ym9vdA=="), SystemClock.elapsedRealtime() + "");//开机时长
                    }

                    if (fkMode.isAllowed(decodeBase64("dA=="))) {
                        // This timestamp is taken after all earlier steps of this load have
                        // finished, not when the load started.
                        infoMap.put(decodeBase64("dA=="), System.currentTimeMillis() + "");//当前时间
                    }

                    // Logged only when every step ran without an uncaught throwable.
                    LogUtil.i("fk load data succ");

                } catch (Throwable t) {
                }
            }
        }).start();
    }

    /**
     * 对 infoMap 中的数据做加密处理
     *
     * @param callback 接收 RSA 加密并 Base64 编码后的信息
     */
    public void reportInfo(ResultCallback callback) {

        // 上报数据逻辑都放在子线程中

        final ResultCallback rc = callback;
        // Runs on its own thread so that copying, encrypting and the callback never block the
        // caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();

                    // Holding the map's monitor pairs with the synchronized put. Writers wait
                    // until the copy into JSON is built, and no put lands mid-iteration.
                    synchronized (infoMap) {
                    if (null != infoMap && infoMap.size() > 0) {
                        Iterator<Map.Entry<String, String>> iter = infoMap.entrySet().iterator();

                        while (iter.hasNext()) {
                            Map.Entry entry = iter.next();
                            String key = (String) entry.getKey();
                            String val = (String) entry.getValue();

                            // Entries with a null or empty key or value are left out. This is how
                            // a helper signals a missing value: returning "" or null keeps its key
                            // out of the report.
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
                                json.put(key, val);
                            }
                        }
                    }
                    }

                    // An empty map still serializes to "{}", so this check does not stop the
                    // report. The callback then receives the encryption of that two-character
                    // object.
                    String jsonBody = json.toString();
                    if (TextUtils.isEmpty(jsonBody)) {
                        return;
                    }

                    // getBytes uses the platform default charset, which is UTF-8 on Android, so
                    // non-ASCII values are encrypted as UTF-8 bytes.
                    byte[] encrypted = encryptRsa(jsonBody.getBytes(), publicKey);
                    if (null != rc) {
                        rc.onResult(encodeBase64(encrypted));
                    }
                } catch (Throwable e) {
                    // On any failure the stack trace is printed and the callback is not called, so
                    // a caller waiting on onResult gets no signal.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 记录网络启报错误日志
     */
    public void recordNetError(FkConfig fc, String url, String ret, String code) {
        // The entry is replaced on each call, so a report holds only the most recent network
        // error.
        if (fc.isAllowed(decodeBase64("bmV0X2Vycm9y"))) {
            try {
                JSONObject json = new JSONObject();
                // The first field is always written as an empty string. Only code, the current
                // network name and the time vary.
                json.put(decodeBase64("ZG5z"), "");
                json.put(decodeBase64("ZXg="), code);
                json.put(decodeBase64("bmV0"), ChannelEnv.networkName);
                json.put(decodeBase64("dA=="), "" + System.currentTimeMillis());//当前时间
                infoMap.put(decodeBase64("bmV0X2Vycm9y"), json.toString());
            } catch (Throwable t) {
            }
        }
    }

    /**
     * 记录某些特定请求的耗时
     *
     * @param time 耗时
     */
    public void recordCost(FkConfig fc, long time) {
        // Here the permission key and the map key are the plain literal "cost". Each call
        // overwrites the previous time, so only the latest measurement is reported.
        if (fc.isAllowed("cost")) {
            infoMap.put("cost", time + "");
        }
    }

    /**
     * Splits data into fixed-size blocks and encrypts each with its own doFinal call,
     * concatenating the ciphertexts. A receiver must cut the output into blocks the length of the
     * key modulus and decrypt each block in turn.
     */
    public static byte[] encryptRsa(byte[] data, String pk) throws Exception {

        byte[] keyBytes = Base64Utils.decode(pk);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        int inputLen = data.length;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Example: 50 input bytes give blocks at offsets 0, 22 and 44 with lengths 22, 22 and 6.
        // doFinal runs three times, and the output is three ciphertext blocks.
        int maxEncryptBlock = 22;
        int offSet = 0;
        int i = 0;

        while (inputLen - offSet > 0) {
            byte[] cache;
            if (inputLen - offSet > maxEncryptBlock) {
                cache = cipher.doFinal(data, offSet, maxEncryptBlock);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }

            bos.write(cache, 0, cache.length);
            ++i;
            // The offset is recomputed from the block count rather than advanced. For 50 bytes it
            // becomes 22, 44, then 66, which is past inputLen, so the loop ends.
            offSet = i * maxEncryptBlock;
        }

        // An empty input skips the loop and yields an empty array, which encodeBase64 turns into
        // "".
        byte[] encryptedData = bos.toByteArray();
        bos.close();
        return encryptedData;
    }

    /**
     * 获取输入法信息
     */
    private String getInputMethods(Context context) {
        try {
            JSONArray results = new JSONArray();
            InputMethodManager imManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            List inputMethods = imManager.getInputMethodList();
            Iterator iterator = inputMethods.iterator();

            while (iterator.hasNext()) {
                InputMethodInfo info = (InputMethodInfo) iterator.next();
                JSONObject item = new JSONObject();
                // Each item holds the service name and the settings activity. When there is no
                // settings activity, that key is absent, because JSONObject.put with null removes
                // the key.
                item.put(decodeBase64("c2VydmljZQ=="), info.getServiceName());
                item.put(decodeBase64("c2V0dGluZ3M="), info.getSettingsActivity());
                results.put(item);
            }

            // The result is a JSON array with one object per input method, in the order the
            // manager lists them. Any failure gives "".
            return results.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * 获取传感器信息
     */
    private String getSensorInfo(Context context) {
        try {

            SensorManager mgr;
            List<Sensor> sensors;
            mgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // TYPE_ALL asks for every sensor the device exposes.
            sensors = mgr.getSensorList(Sensor.TYPE_ALL);

            if (null != sensors && sensors.size() != 0) {
                JSONArray list = new JSONArray();

                for (Sensor s : sensors) {
                    int type = s.getType();
                    String vendor = s.getVendor();
                    if (TextUtils.isEmpty(vendor)) {
                        vendor = "unknown";
                    }
                    // Each entry has the form "type,vendor"; for example, an accelerometer with an
                    // empty vendor string gives "1,unknown".
                    list.put(type + "," + vendor);
                }

                return list.toString();
            }
        } catch (Throwable t) {
        }

        // Both an empty sensor list and a failure give "" rather than "[]", so the key is dropped
        // from the report.
        return "";
    }

    /**
     * 获取上下文查询的屏幕宽和高
     */
    private String getScreenInfo(Context context) {

        // "0*0*0" is the result whenever no display can be reached, keeping the three-part format.
        if (null == context) {
            return "0*0*0";
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (null == wm) {
            return "0*0*0";
        }

        if (null == wm.getDefaultDisplay()) {
            return "0*0*0";
        }

        wm.getDefaultDisplay().getMetrics(dm);
        // The result is width and height in pixels, then density, from the default display's
        // metrics; for example "1080*2340*2.75".
        String screenInfo = dm.widthPixels + "*" + dm.heightPixels + "*" + dm.density;
        return screenInfo;
    }

    /**
     * 获取电池信息
     */
    private class BatteryInfo {

        private int level;// ; // 当前的电量（0到scale中间的某个值）
        private int scale;// ; // 最大电量
        private int status;// ; // 充电状态 2是充电中 3 是放电中
        private int temperature;// ; // 手机电池的当前温度
        private int voltage;// ; // 手机电池的当前电压，毫伏

        /**
         * Registering a null receiver installs nothing and just returns the last sticky battery
         * broadcast. If there is none, the result is null and the first read throws, which ends
         * loadInfo's thread. Any missing extra reads as 0.
         */
        BatteryInfo(Context c) {
            Intent batteryInfoIntent = c.registerReceiver((BroadcastReceiver) null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            temperature = batteryInfoIntent.getIntExtra("temperature", 0);
            voltage = batteryInfoIntent.getIntExtra("voltage", 0);
            scale = batteryInfoIntent.getIntExtra("scale", 0);
            level = batteryInfoIntent.getIntExtra("level", 0);
            status = batteryInfoIntent.getIntExtra("status", 0);
        }

        /**
         * The five readings go into one JSON object; a failure gives "", and the battery key is
         * then dropped from the report.
         */
        String toJson() {
            try {
                JSONObject json = new JSONObject();
                json.put(decodeBase64("dGVtcA=="), temperature);
                json.put(decodeBase64("dm9s"), voltage);
                json.put(decodeBase64("c2NhbGU="), scale);
                json.put(decodeBase64("bGV2ZWw="), level);
                json.put(decodeBase64("c3RhdHVz"), status);
                return json.toString();
            } catch (Throwable t) {
            }

            return "";
        }
    }

    /**
     * CPU 信息
     */
    public static class CpuInfo {

        /**
         * 处理器个数
         */
        public String processorCount = "";

        /**
         * 处理器名称
         */
        public String processorName = "";

        private String rawCpuInfo = "";

        /**
         * 主板型号
         */
        public String hardware = "";

        /**
         * The command output is read once and then parsed. All three public fields stay "" when
         * that output is empty, because parseCpuInfo returns early on empty input.
         */
        public CpuInfo(Context c) {
            rawCpuInfo = readCpuInfo(c);
            getCpuArch(c, rawCpuInfo);
            parseCpuInfo(rawCpuInfo);
        }

        private String getCpuArch(Context context, String coreInfo) {
            if (TextUtils.isEmpty(coreInfo)) {
                return "e";
            }

            coreInfo = coreInfo.toLowerCase();
            StringBuilder sb = new StringBuilder(32);
            if (coreInfo.contains(decodeBase64("aW50ZWw="))) {
                sb.append(coreInfo.contains(decodeBase64("Y29yZQ==")) ? "i" : coreInfo.contains(decodeBase64("YXRvbQ==")) ? "t" : "l");
            }

            if (coreInfo.contains(decodeBase64("YW1k"))) {
                sb.append("d");
            }

            if (coreInfo.contains(decodeBase64("QVJNdjcgUHJvY2Vzc29y").toLowerCase())) {
                sb.append("m");
            } else if (coreInfo.contains(decodeBase64("YXJt"))) {
                sb.append("r");
            }

            if (coreInfo.contains(decodeBase64("YWFyY2g2NA=="))) {
                sb.append("a");
            }

            if (coreInfo.contains(decodeBase64("eDg2"))) {
                sb.append("8");
            }

            if (sb.length() == 0) {
                sb.append("n");
            }

            return sb.toString();
        }

        /**
         * Runs a two-argument command through ProcessBuilder and collects its standard output as
         * UTF-8, adding a newline back after each line so parseCpuInfo can split on it. A failure
         * anywhere gives "", because result is set only after the whole output has been read.
         */
        private String readCpuInfo(Context context) {
            String result = "";
            Process process = null;
            BufferedReader br = null;

            try {
                String[] args = new String[]{decodeBase64("L3N5c3RlbS9iaW4vY2F0"), decodeBase64("L3Byb2MvY3B1aW5mbw==")};
                ProcessBuilder cmd = new ProcessBuilder(args);
                process = cmd.start();
                StringBuffer sb = new StringBuffer();
                String str = "";
                br = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));

                while ((str = br.readLine()) != null) {
                    sb.append(str).append("\n");
                }
                result = sb.toString();
            } catch (Throwable t) {
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Throwable t) {
                    }
                }

                // destroy runs in finally, so the child process is ended even when reading fails.
                if (process != null) {
                    process.destroy();
                }
            }

            return result;
        }

        private void parseCpuInfo(String cpuinfo) {
            try {
                if (TextUtils.isEmpty(cpuinfo)) {
                    return;
                }

                // -1 means no processor line has been seen. The first matching line lifts the
                // count to 1, so text without any such line gives processorCount "-1".
                int cpuCount = -1;
                String processor_name = "";
                String lineName = "";
                String hardware = "";
                String[] lines = cpuinfo.split("\n");

                for (String line : lines) {
                    line = line.trim();

                    // A line may have a tab or a space before the colon; each match counts one
                    // processor.
                    if (line.startsWith(decodeBase64("cHJvY2Vzc29y") + "\t:") || line.startsWith(decodeBase64("cHJvY2Vzc29y") + " :")) {
                        if (cpuCount < 0) {
                            cpuCount = 0;
                        }
                        ++cpuCount;
                    }

                    if (TextUtils.isEmpty(processor_name)) {
                        // The name comes from the first line with either prefix. The part after
                        // the colon is used only when the line splits into exactly two parts, so a
                        // value that contains its own colon keeps the whole trimmed line.
                        if (line.startsWith(decodeBase64("UHJvY2Vzc29y")) || line.startsWith(decodeBase64("bW9kZWwgbmFtZQ=="))) {
                            processor_name = line.trim();
                            String[] cpuInfos = processor_name.split(":");
                            if (cpuInfos.length == 2 && !TextUtils.isEmpty(cpuInfos[1])) {
                                processor_name = cpuInfos[1].trim();
                            }
                        }
                    }

                    String lowercase = line.toLowerCase();
                    // lineName keeps the longest trimmed line that is over five characters and
                    // does not start with any of the three excluded prefixes. It is used only as a
                    // fallback name.
                    if (!lowercase.startsWith(decodeBase64("ZmxhZ3M=")) && !lowercase.startsWith(decodeBase64("ZmVhdHVyZXM=")) && !lowercase.startsWith(decodeBase64("Q1BVIGltcGxlbWVudGVy").toLowerCase())) {
                        if (lowercase.length() > 5 && lineName.length() < lowercase.length()) {
                            lineName = line;
                        }
                    }

                    // hardware keeps the whole line, prefix and colon included, and a later
                    // matching line replaces an earlier one.
                    if (lowercase.startsWith(decodeBase64("aGFyZHdhcmU="))) {
                        hardware = line;
                    }
                }

                this.processorCount = cpuCount + "";
                if (TextUtils.isEmpty(processor_name)) {
                    // The name falls back in this order: the prefixed name line, then the longest
                    // line, then the hardware line.
                    this.processorName = TextUtils.isEmpty(lineName) ? hardware : lineName;
                } else {
                    this.processorName = processor_name;
                }

                this.hardware = hardware;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        /*
         * Get the maximum frequency of CPU.
         *
         */
        public long getMaxFrequency(int processorsCount) {
            // Reads one file path per core index through an external command and keeps the largest
            // parsed value. A core whose read fails counts as 0, and a parse failure skips that
            // core; neither stops the loop.
            long maxFrequency = 0;

            if (processorsCount < 1) {
                processorsCount = 1;
            }

            for (int i = 0; i < processorsCount; ++i) {
                try {
                    ProcessBuilder cmd;
                    String result = "0";
                    Process process = null;

                    try {
                        String[] args = {decodeBase64("L3N5c3RlbS9iaW4vY2F0"), decodeBase64("L3N5cy9kZXZpY2VzL3N5c3RlbS9jcHUvY3B1") + i + decodeBase64("L2NwdWZyZXEvY3B1aW5mb19tYXhfZnJlcQ==")};
                        cmd = new ProcessBuilder(args);
                        process = cmd.start();
                        InputStream in = process.getInputStream();
                        // The whole 24-byte buffer is appended after each read, so a short read
                        // leaves NUL characters after the digits. trim removes them, since it
                        // strips every char up to the space. The leading "0" does not change the
                        // number: output "1804800\n" becomes "01804800" after trim and parses to
                        // 1804800.
                        byte[] re = new byte[24];

                        while (in.read(re) != -1) {
                            result = result + (new String(re));
                        }

                        in.close();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        result = "0";
                    } finally {
                        if (process != null) {
                            process.destroy();
                        }
                    }

                    long freq = Long.parseLong(result.trim());
                    if (maxFrequency <= freq) {
                        maxFrequency = freq;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            return maxFrequency;
        }
    }

    /**
     * storage status
     */
    public static class StorageInfo {

        /**
         * available storage space (on external storage)
         */
        public long availableBytes;

        /**
         * total storage space (on external storage)
         */
        public long totalBytes;

        /**
         * Both fields stay 0 unless external storage is mounted and the API level is 18 or higher.
         * Both counts come from one StatFs on the external storage directory; available means the
         * space usable by apps.
         */
        public StorageInfo(Context c) {
            try {
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    File dataDirectory = Environment.getExternalStorageDirectory();
                    StatFs stat = new StatFs(dataDirectory.getPath());

                    if (Build.VERSION.SDK_INT >= 18) {
                        availableBytes = stat.getAvailableBytes();
                        totalBytes = stat.getTotalBytes();
                    }

                    File[] paths = dataDirectory.listFiles();
                    if (paths != null) {
                        for (File file : paths) {
                            try {
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * memory status
     */
    public static class MemoryInfo {

        /**
         * total memory
         */
        public long totalMem;

        /**
         * totalMem is total RAM in bytes as ActivityManager reports it. It stays 0 when the
         * service lookup or the query throws.
         */
        @SuppressLint("NewApi")
        public MemoryInfo(Context context) {
            try {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(memoryInfo);
                this.totalMem = memoryInfo.totalMem;
            } catch (Throwable t) { //相关系统接口，都捕获，带try或catch的
            }

        }
    }

    /**
     * Returns the BSSID unchanged, which can be null. "" comes only from a missing Wi-Fi manager
     * or an exception.
     */
    private String getBssid(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                return wifi.getConnectionInfo().getBSSID();
            }
        } catch (Throwable t) {
        }

        return "";
    }

    /**
     * Returns 1 when this app's own ApplicationInfo has FLAG_DEBUGGABLE set; any other case,
     * including a failure, gives 0.
     */
    private int isDebuggable(Context context) {

        try {
            ApplicationInfo info = context.getApplicationInfo();
            boolean debuggable = false;

            if (info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable = true;
            }

            if (debuggable) {
                return 1;
            }
        } catch (Throwable t) {
        }

        return 0;
    }

    /**
     * Returns 1 only when a debugger is connected to this process and the ADB setting is above 0.
     * Either one alone gives 0, as does a failure.
     */
    private int isDebuggerAttached(Context context) {

        try {
            boolean debugged = Debug.isDebuggerConnected();
            boolean param = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;

            if (debugged && param) {
                return 1;
            }
        } catch (Throwable t) {
        }

        return 0;
    }

    private String getMacAddress2(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                return wifi.getConnectionInfo().getMacAddress();
            }
        } catch (Throwable t) {
        }

        return "";
    }

    /**
     * mockLocation starts at 1, so a failure reports 1. Up to API level 22 the mock-location
     * setting is read, and any nonzero value maps to 1. From level 23 the result is 1 only when
     * this app holds both the fine and the coarse location permissions, and 0 otherwise.
     */
    private int isMockLocationEnabled(Context context) {
        int mockLocation = 1;
        try {

            if (Build.VERSION.SDK_INT <= 22) {
                mockLocation = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0);
                return mockLocation == 0 ? 0 : 1;
            }

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                return 1;
            }

            return 0;
        } catch (Throwable t) {
            mockLocation = 1;
        }

        return mockLocation;
    }

    /**
     * The first character is for READ_PHONE_STATE and the second for WRITE_EXTERNAL_STORAGE; each
     * is "1" if granted. For example, "10" means phone state is granted and storage is not. Below
     * API level 23 "11" is written without checking.
     */
    private String getPermissionState(Context context) {

        try {
            StringBuilder sb = new StringBuilder();
            if (Build.VERSION.SDK_INT >= 23) {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }

                if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }
            } else {
                sb.append("11");
            }

            return sb.toString();
        } catch (Throwable t) {
        }

        return "";
    }

    /**
     * Reads the system brightness setting as stored. 0 is returned both when the setting is 0 and
     * when it cannot be read.
     */
    private int getScreenBrightness(Context context) {

        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        } catch (Throwable t) {
        }

        return 0;
    }

    /**
     * The JSON holds three fields. "suc" is 0 normally and 1 when the enabled flag is missing or
     * anything fails. "enable" holds the flag. "service" lists the kept names, but only when the
     * flag is 1 and the enabled-services setting exists.
     */
    private String getAccessibilityInfo(Context context) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("suc", 0);

            int accessibilityEnabled = 0;
            try {
                accessibilityEnabled = android.provider.Settings.Secure.getInt(context.getApplicationContext().getContentResolver(),
                        android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
                LogUtil.i("accessibilityEnabled = " + accessibilityEnabled);
            } catch (Settings.SettingNotFoundException e) {
                json.put("suc", 1);
            }

            final TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
            json.put("enable", accessibilityEnabled);

            if (accessibilityEnabled == 1) {

                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // At most 100 running services are looked at when building the class name list.
                List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(100);

                List<String> runingServiceName = new ArrayList<String>();
                if (null != runningServices && runningServices.size() > 0) {
                    for (ActivityManager.RunningServiceInfo rs : runningServices) {
                        runingServiceName.add(rs.service.getClassName());
                    }
                }

                String settingValue = android.provider.Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                        android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                if (settingValue != null) {
                    JSONArray jarray = new JSONArray();
                    mStringColonSplitter.setString(settingValue);
                    // The enabled services setting is colon-separated "package/class" names. A
                    // service is kept only if its class is in the running class name list; from
                    // Android 8 on, that list holds this app's own services alone, so there every
                    // enabled service is kept.
                    while (mStringColonSplitter.hasNext()) {
                        String accessibilityService = mStringColonSplitter.next();
                        LogUtil.i("-------------- > accessibilityService :: " + accessibilityService);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                || runingServiceName.contains(ComponentName.unflattenFromString(accessibilityService).getClassName())) {
                            LogUtil.i("We've found the correct setting - accessibility is switched on!");
                            jarray.put(accessibilityService);
                        }
                    }
                    json.put("service", jarray);
                }
            } else {
                LogUtil.i("***ACCESSIBILITY IS DISABLED***");
            }
        } catch (Throwable e) {
            // The partial object is thrown away, and the result holds only "suc" set to 1. "" is
            // returned only if even that cannot be built.
            try {
                json = new JSONObject();
                json.put("suc", 1);
            } catch (Throwable t) {
                e.printStackTrace();
                return "";
            }
        }
        return json.toString();
    }

    private String getSsid(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                // The SSID comes back exactly as WifiInfo gives it, which wraps a UTF-8 network
                // name in double quotes.
                return wifi.getConnectionInfo().getSSID();
            }
        } catch (Throwable t) {
        }

        return "";
    }

    private String getNetworkInterfaces(Context context) {
        try {
            JSONArray results = new JSONArray();
            Enumeration e = NetworkInterface.getNetworkInterfaces();

            while (e.hasMoreElements()) {
                StringBuilder blobValue = new StringBuilder();
                NetworkInterface ni = (NetworkInterface) e.nextElement();
                blobValue.append(ni.getName());
                blobValue.append(",");
                Enumeration e2 = ni.getInetAddresses();

                while (e2.hasMoreElements()) {
                    InetAddress ip = (InetAddress) e2.nextElement();
                    if (!TextUtils.isEmpty(ip.getHostAddress())) {
                        blobValue.append(ip.getHostAddress());
                        blobValue.append(",");
                    }
                }

                // At this point blobValue holds at least the name and a comma, so the check always
                // passes. The substring only drops the final comma.
                if (blobValue.length() > 0) {
                    results.put(blobValue.substring(0, blobValue.length() - 1));
                }
            }

            return results.toString();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return "";
    }

    /**
     * Runs a command made of a fixed prefix plus propName and returns the first line of its
     * output. With no output, readLine returns null, which TextUtils.isEmpty treats as empty and
     * JSONObject.put treats as removing the key. An exception gives "".
     */
    private String getSystemProperty(String propName) {
        String result = "";
        BufferedReader input = null;
        java.lang.Process process = null;

        try {
            process = Runtime.getRuntime().exec(decodeBase64("Z2V0cHJvcCA=") + propName);
            input = new BufferedReader(new InputStreamReader(process.getInputStream()));
            result = input.readLine();
        } catch (Throwable t) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable t) {
                }
            }

            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable t) {
                }
            }

        }

        return result;
    }

    /**
     * For each top-level entry of external storage, writes its name and, from API level 26, its
     * creation time in milliseconds; below that it writes the string "0". An entry whose
     * attributes cannot be read is left out. If storage is not mounted, or anything fails, the
     * result is "", while an unlistable directory gives "[]".
     */
    private String getStorageCreateTimes(Context context) {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                JSONArray results = new JSONArray();
                File[] fist = Environment.getExternalStorageDirectory().listFiles();
                if (null != fist && fist.length > 0) {
                    for (File file : fist) {
                        try {
                            JSONObject a = new JSONObject();
                            a.put(decodeBase64("bg=="), file.getName());

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Path path = file.toPath();
                                BasicFileAttributes attrs = Files.readAttributes(path, BasicFileAttributes.class);
                                long creationTime = attrs.creationTime().toMillis();
                                a.put(decodeBase64("dA=="), creationTime);
                            } else {
                                a.put(decodeBase64("dA=="), "0");
                            }

                            results.put(a);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                return results.toString();
            }
        } catch (Throwable t) {
        }

        return "";
    }

    /**
     * Decodes with flag 0, which is Base64.DEFAULT, and builds the string with the platform
     * charset. Null, empty and malformed input all give "".
     */
    public static String decodeBase64(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        } else {
            try {
                return new String(Base64.decode(content, 0));
            } catch (Throwable t) {
                return "";
            }
        }
    }

    /**
     * Each of the six properties is stored under its own name. A property whose command printed
     * nothing is absent from the object.
     */
    private String getSystemProps(Context context) {
        try {
            JSONObject json = new JSONObject();
            json.put(decodeBase64("cm8uZGVidWdnYWJsZQ=="), getSystemProperty(decodeBase64("cm8uZGVidWdnYWJsZQ==")));
            json.put(decodeBase64("Z3NtLm5ldHdvcmsudHlwZQ=="), getSystemProperty(decodeBase64("Z3NtLm5ldHdvcmsudHlwZQ==")));
            json.put(decodeBase64("Z3NtLnNpbS5zdGF0ZQ=="), getSystemProperty(decodeBase64("Z3NtLnNpbS5zdGF0ZQ==")));
            json.put(decodeBase64("cGVyc2lzdC5zeXMuY291bnRyeQ=="), getSystemProperty(decodeBase64("cGVyc2lzdC5zeXMuY291bnRyeQ==")));
            json.put(decodeBase64("cGVyc2lzdC5zeXMubGFuZ3VhZ2U="), getSystemProperty(decodeBase64("cGVyc2lzdC5zeXMubGFuZ3VhZ2U=")));
            json.put(decodeBase64("c3lzLnVzYi5zdGF0ZQ=="), getSystemProperty(decodeBase64("c3lzLnVzYi5zdGF0ZQ==")));
            return json.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    private String detectHooks(Context context) {
        try {
            boolean xposed = false;
            boolean substrate = false;
            // 0x80 is PackageManager.GET_META_DATA. Each installed package name is compared with
            // two fixed names, and a match sets the matching flag.
            List pkgs = context.getPackageManager().getInstalledApplications(0x80);
            Iterator iterator = pkgs.iterator();

            while (iterator.hasNext()) {
                ApplicationInfo pkg = (ApplicationInfo) iterator.next();
                if (pkg.packageName.equals(decodeBase64("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5pbnN0YWxsZXI="))) {
                    xposed = true;
                }

                if (pkg.packageName.equals(decodeBase64("Y29tLnNhdXJpay5zdWJzdHJhdGU="))) {
                    substrate = true;
                }
            }

            try {
                Set libraries = new HashSet();
                // Reads this process's own memory map. For each line ending in .so or .jar, the
                // path after the last space goes into a set, so each path is checked only once.
                String procFilesLine = "/proc/" + android.os.Process.myPid() + "/maps";
                BufferedReader input = new BufferedReader(new FileReader(procFilesLine));
                String line = "";

                while ((line = input.readLine()) != null) {
                    if (line.endsWith(".so") || line.endsWith(".jar")) {
                        int operator = line.lastIndexOf(" ");
                        String installedPackages = line.substring(operator + 1);
                        libraries.add(installedPackages);
                    }
                }

                // Failures in this block are ignored, and any flags already set stay set.
                input.close();
                iterator = libraries.iterator();

                while (iterator.hasNext()) {
                    String libraryPath = (String) iterator.next();
                    if (libraryPath.contains(decodeBase64("Y29tLnNhdXJpay5zdWJzdHJhdGU="))) {
                        substrate = true;
                    }

                    if (libraryPath.contains(decodeBase64("WHBvc2VkQnJpZGdlLmphcg=="))) {
                        xposed = true;
                    }
                }
            } catch (Exception ignored) {
            }

            // 通过调用栈判断是否被 hook 框架加载
            try {
                // Throwing and catching a local exception gives the current thread's call stack as
                // StackTraceElements.
                throw new Exception("findhook");
            } catch (Exception e) {
                StackTraceElement[] elements = e.getStackTrace();
                int length = elements.length;

                int i = 0;
                int i1 = 0;
                while (i < length) {
                    StackTraceElement ste = elements[i];
                    // The flag is set only when this class appears a second time on the stack, not
                    // on its first appearance.
                    if (ste.getClassName().equals(decodeBase64("Y29tLmFuZHJvaWQuaW50ZXJuYWwub3MuWnlnb3RlSW5pdA=="))) {
                        ++i1;
                        if (i1 == 2) {
                            xposed = true;
                        }
                    }

                    if (ste.getClassName().equals(decodeBase64("Y29tLnNhdXJpay5zdWJzdHJhdGUuTVMkMg==")) && ste.getMethodName().equals("invoked")) {
                        substrate = true;
                    }

                    if (ste.getClassName().equals(decodeBase64("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRCcmlkZ2U=")) && ste.getMethodName().equals("main")) {
                        xposed = true;
                    }

                    if (ste.getClassName().equals(decodeBase64("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRCcmlkZ2U=")) && ste.getMethodName().equals("handleHookedMethod")) {
                        xposed = true;
                    }
                    ++i;
                }

                JSONObject result = new JSONObject();
                result.put(decodeBase64("eHBvc2Vk"), xposed ? 1 : 0);
                // The middle field is always written as 0; only the other two reflect what was
                // found.
                result.put(decodeBase64("bWFnaXNr"), 0);
                result.put(decodeBase64("c3Vic3RyYXRl"), substrate ? 1 : 0);
                return result.toString();
            }
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Copies six Build fields and a fingerprint read from system properties into one JSON object;
     * a failure gives "".
     */
    private String getDeviceBuildInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            json.put(decodeBase64("cHJvZHVjdA=="), Build.MODEL);
            json.put(decodeBase64("Y3B1X2FiaQ=="), Build.CPU_ABI);
            json.put(decodeBase64("Y3B1X2FiaTI="), Build.CPU_ABI2);
            json.put(decodeBase64("bWFudWZhY3R1cmVy"), Build.MANUFACTURER);
            json.put(decodeBase64("Ym9hcmQ="), Build.BOARD);
            json.put(decodeBase64("YnJhbmQ"), Build.BRAND);
            json.put(decodeBase64("ZmluZ2VycHJpbnQ="), getBuildFingerprint());
            return json.toString();
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }

    private String getBuildFingerprint() {
        // Partition names are tried in this order. Each property key is a fixed prefix, the name
        // and a fixed suffix. The first non-empty value wins, and "" is returned when every value
        // is empty.
        String[] cacheTypes = new String[]{decodeBase64("Ym9vdGltYWdl"), decodeBase64("b2Rt"), decodeBase64("cHJvZHVjdA=="), decodeBase64("c3lzdGVtX2V4dA=="), decodeBase64("c3lzdGVt"), decodeBase64("dmVuZG9y")};
        String[] types = cacheTypes;
        int length = cacheTypes.length;

        for (int i = 0; i < length; ++i) {
            String type = types[i];
            String key = decodeBase64("cm8u") + type + decodeBase64("LmJ1aWxkLmZpbmdlcnByaW50");
            String fingerPrint = getSystemProperty(key);
            if (!TextUtils.isEmpty(fingerPrint)) {
                return fingerPrint;
            }
        }

        return "";
    }

    /**
     * Hashes only the first signature with MD5 and writes 32 lowercase hex digits with no
     * separators. Bytes below 0x10 get a leading 0, so 0x0a becomes "0a". A missing signature
     * array throws past these catches to the caller.
     */
    private String getSignatureMd5(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sig = packageInfo.signatures[0];
            StringBuffer hexString = new StringBuffer();
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(sig.toByteArray());
                byte[] mdbytes = md.digest();

                for (int i = 0; i < mdbytes.length; ++i) {
                    if (Integer.toHexString(255 & mdbytes[i]).length() == 1) {
                        hexString.append("0");
                    }

                    hexString.append(Integer.toHexString(255 & mdbytes[i]));
                }
            } catch (NoSuchAlgorithmException e) {
                // If MD5 is unavailable, hexString is still empty, so "" is returned.
                e.printStackTrace();
            }

            return hexString.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Hashes the first signature with SHA-1 and writes uppercase hex pairs joined by colons; for
     * example, bytes 0x0A and 0xFF give "0A:FF". The substring drops the trailing colon.
     * Exceptions other than the two caught ones reach the caller.
     */
    private String getSignatureSha1(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sig = packageInfo.signatures[0];
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] signa = md.digest(sig.toByteArray());
            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < signa.length; ++i) {
                String h = Integer.toHexString(255 & signa[i]).toUpperCase(Locale.US);
                if (h.length() == 1) {
                    hexString.append("0");
                }

                hexString.append(h).append(":");
            }

            String result = hexString.toString();
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    private String getIpAddress2(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                int ipAddress = wifi.getConnectionInfo().getIpAddress();
                return (ipAddress & 255) + "." + (ipAddress >> 8 & 255) + "." + (ipAddress >> 16 & 255) + "." + (ipAddress >> 24 & 255);
            }
        } catch (Throwable t) {
        }

        return "";
    }

    /**
     * 检查本次 App 是否安装后第一次打开
     */
    private boolean checkFirstOpen(Context context) {
        // true is the default, and it is what the method returns if anything throws before the
        // stored flag is read.
        boolean first = true;

        try {

            String filename = "feng_kong_data";
            SharedPreferences preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
            String flagName = "is_first_open";
            first = preferences.getBoolean(flagName, true);
            // The flag is cleared right after it is read and before the file check, so later calls
            // return false even if the check below throws.
            preferences.edit().putBoolean(flagName, false).apply();

            // 通过外部存储中的标记文件判断是否首次安装
            if (first) {
                // The marker is checked only on the first open. If external storage is not
                // mounted, the preference alone decides, and true is returned.
                if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                        .getExternalStorageState())) {
                    String filePath = FNFilePathUtils.getExStorageRootPath(context) + File.separator
                            + "fk" + File.separator + SsjjFNUtility.md5(context.getPackageName() + ".mp3");
                    filePath = FNFilePathUtils.transformPathToLegal(context, filePath);

                    File desktopFlag = new File(filePath);
                    // The marker file lives on external storage, so it outlives the preference.
                    // Finding it makes the result false even though the preference read true.
                    boolean firstInstall = !desktopFlag.exists() ? true : false;

                    if (!firstInstall) {
                        return false;
                    }

                    File parent = desktopFlag.getParentFile();
                    // The file is created once the folder exists, whether it already existed or
                    // mkdirs created it.
                    if (parent != null && (parent.isDirectory() || parent.mkdirs())) {
                        desktopFlag.createNewFile();
                    }
                }
            }
        } catch (Throwable t) {
        }

        return first;
    }

    /**
     * The DEFAULT flag breaks lines every 76 characters. Removing CR and LF gives one continuous
     * line, and null or empty input gives "".
     */
    public static String encodeBase64(byte[] content) {
        if (null == content || content.length == 0) {
            return "";
        } else {
            try {
                return new String(Base64.encode(content, 0)).replace("\r", "").replace("\n", "").trim();
            } catch (Throwable t) {
                return "";
            }
        }
    }
}
