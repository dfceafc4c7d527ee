/*
 * Keeps a small key/value cache as one encrypted JSON object, stored both in a shared-preferences
 * entry and in a file under a storage directory. init must run first, because it sets the context,
 * the directory and the read path that the other methods use. putAll reads the current object from
 * preferences, merges the new pairs into it, re-encrypts the whole object and writes the same
 * ciphertext to preferences and to a file named after the client id. hasQuickLogin and
 * getQuickLoginUserName fall back to the file only when the preferences entry is empty, and parse
 * the decrypted text as JSON.
 */
package com.welvaren.sdk.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.common.utils.tool.JsonUtils;
import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.common.utils.Ut;
import com.welvaren.sdk.QueryBuilder;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class CacheManager {
    private static String cacheDir;
    private String cacheFilePath;

    private Context context;

    public static CacheManager getInstance() {
        return Holder.INSTANCE.get();
    }

    /**
     * The enum constant is created by the JVM once, on the first call to getInstance, so exactly
     * one CacheManager exists and its creation is lazy.
     */
    private enum Holder {
        INSTANCE;

        private CacheManager instance;

        CacheManager get() {
            return instance;
        }

        Holder() {
            instance = new CacheManager();
        }
    }

    CacheManager() {

    }

    public void init(Context context) {
        this.context = context;
        // The directory always ends with a separator, so a file name can be appended to it
        // directly.
        cacheDir = StorageUtils.getStoragePath(context, "") + File.separator + "welvaren" + File.separator + "cfg" + File.separator;
        // The file read by the quick-login methods is named after the app id, so RequestManager
        // must be able to supply it by the time init runs.
        cacheFilePath = cacheDir + RequestManager.getInstance(context).appId;
        Logger.debug("cache file dir:" + cacheFilePath);
    }

    //从文件中读取值
    private String readCacheData(String key) {
        // The key is used as a file path by readFile; an empty key returns null without touching
        // the disk, and the file text is decrypted with the same key string that putAll encrypts
        // with.
        if (!StringUtils.isEmpty(key)) {
            String cacheDatas = readFile(key);
            return QueryBuilder.decrypt(cacheDatas, "DataChe");
        }
        return null;
    }

    public void putAll(Map<String, String> datas) {
        // Despite the variable name, this entry holds the encrypted JSON text of the whole cache,
        // which is decrypted on the next line.
        String cacheKey = Ut.getStringParam(context, "welvaren_cahce_data", "welvaren_cache_key", "");//从sp文件中读取缓存数据
        String key = QueryBuilder.decrypt(cacheKey, "DataChe");
        JSONObject jsonObject = null;
        // If the stored text is not valid JSON, the exception is only logged and jsonObject stays
        // null; mergeInto then starts from an empty object, so the earlier entries are dropped and
        // replaced by the new pairs alone.
        try {
            if (StringUtils.isEmpty(key)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObject = mergeInto(jsonObject, datas);
        if (jsonObject != null) {
            String datasText = jsonObject.toString();
            // The whole merged object is re-encrypted, not just the new pairs, so each write
            // replaces the previous state completely.
            String encryptedKey = QueryBuilder.encrypt(datasText, "DataChe");
            saveCacheKey(context, encryptedKey);
            writeCacheFile(context, encryptedKey);
        }
    }

    /**
     * New values overwrite existing keys and empty keys are skipped; for JSONObject, putting a
     * null value removes that key, and an exception on one pair is logged without stopping the
     * loop.
     */
    private JSONObject mergeInto(JSONObject jsonObject, Map<String, String> datas) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (datas != null && datas.size() > 0) {
            Set<String> set = datas.keySet();
            for (String key : set) {
                try {
                    String value = datas.get(key);
                    if (!StringUtils.isEmpty(key)) {
                        jsonObject.put(key, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    public boolean hasQuickLogin() {
        String cacheKey = readCacheKey(context);//sp中已有缓存数据时不读取文件
        // Once putAll has stored data in preferences, this returns false for good, whatever the
        // file contains.
        if (!StringUtils.isEmpty(cacheKey)) {
            return false;
        }
        String datas = readCacheData(cacheFilePath);
        if (StringUtils.isEmpty(datas)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(datas);
            // A missing key defaults to "false", and Boolean.valueOf is true only for "true" in
            // any letter case, so a value such as "yes" or "1" counts as no quick login.
            String result = JsonUtils.getString(jsonObject, "ql_quickLogin", "false");
            boolean quickLogin = Boolean.valueOf(result);
            if (quickLogin) {
                Logger.debug("has quick login suc ");
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getQuickLoginUserName() {
        String cacheKey = readCacheKey(context);//sp中已有缓存数据时不读取文件
        if (!StringUtils.isEmpty(cacheKey)) {
            return null;
        }
        String datas = readCacheData(cacheFilePath);
        if (StringUtils.isEmpty(datas)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(datas);
            // Returns "" when the key is missing, but null when there is no data or the text
            // cannot be parsed.
            return JsonUtils.getString(jsonObject, "ql_userName", "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void saveCacheKey(Context context, String cacheKey) {
        // An empty value is not written, so the earlier preferences entry stays in place.
        if (context != null && !StringUtils.isEmpty(cacheKey)) {
            Ut.setStringParam(context, "welvaren_cahce_data", "welvaren_cache_key", cacheKey);
        }
    }

    private String readCacheKey(Context context) {
        if (context != null) {
            String key = Ut.getStringParam(context, "welvaren_cahce_data", "welvaren_cache_key", "");
            // Gives the decrypted cache text, or null when nothing is stored or there is no
            // context.
            return !StringUtils.isEmpty(key) ? QueryBuilder.decrypt(key, "DataChe") : null;
        }
        return null;
    }

    private void writeFile(String filePath, String content) {
        FileOutputStream out = null;
        try {
            // Empty content returns before any file or directory is created; the finally block
            // still runs, and out is still null.
            if (TextUtils.isEmpty(content)) {
                return;
            }

            File file = new File(filePath);
            Logger.debug("filePath:" + filePath);

            File parent = file.getParentFile();

            if (!parent.exists()) {
                parent.mkdirs();
            }


            if (!file.exists()) {
                file.createNewFile();
            }

            // false means truncate, so the file holds only the latest ciphertext.
            out = new FileOutputStream(file, false);
            out.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void writeCacheFile(Context context, String cacheDatas) {
        if (context != null && !StringUtils.isEmpty(cacheDatas)) {

            String chl = WelvarenSDK.getClientId();
            // Nothing is written when there is no client id; the data then lives only in
            // preferences.
            if (!StringUtils.isEmpty(chl)) {
                // cacheDir already ends with a separator; java.io.File collapses the doubled
                // separator when it normalizes the path.
                String path = cacheDir + File.separator + chl;
                Logger.debug("cache data path ：" + path);
                writeFile(path, cacheDatas);
            }
        }
    }

    /**
     * Returns the whole file as UTF-8 text, or "" when the file is missing or reading fails.
     */
    private String readFile(String filePath) {
        FileInputStream fis = null;
        String result = "";
        try {
            File file = new File(filePath);
            if (file.exists()) {
                fis = new FileInputStream(new File(filePath));
                // The buffer is sized from available(), and a single read is relied on to fill it
                // with the full file.
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);

                result = result + new String(buffer, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
