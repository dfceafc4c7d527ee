/*
 * Merges the accounts the login module reports with account records kept in AccountDatabase, and
 * keeps several lazily filled lists in one process-wide instance. Each load method runs its query
 * once, copies AccountRecord rows into AccountExtInfo objects and keeps the result until
 * clearCaches drops every list. Writes (saveAccount, saveExtra, removeAccount) go straight to the
 * database and then clear all caches, so the next read rebuilds from storage. getAccounts is the
 * main read path: findAccount and findAccountBySuffix search its merged list, and it also preloads
 * the recent-account list that hasRecentAccount uses.
 */
package com.welvaren.sdk.base.accountcache;

import android.text.TextUtils;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.net.AccountExtInfo;
import com.welvaren.sdk.base.login.LoginConfig2;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.third.ThirdLoginManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 账号记录缓存
 */
public class AccountRecordCache {
    /**
     * 合并后的账号列表
     */
    private ArrayList accounts;

    /**
     * 所有账号记录
     */
    private List allRecords;
    
    /**
     * 最近使用的1~2个游戏账号
     */
    private List recentRecords;
    
    /**
     * 客户端保存的账号记录
     */
    private List clientRecords;

    /**
     * Enum holder: the JVM creates INSTANCE, and with it the single cache, once on first use of
     * getInstance, so creation needs no locking.
     */
    private enum SingletonHolder {
        INSTANCE;
        private AccountRecordCache instance;
        
        SingletonHolder() {
            this.instance = new AccountRecordCache();
        }
        
        public AccountRecordCache get() {
            return instance;
        }
    }
    
    public static AccountRecordCache getInstance() {
        return SingletonHolder.INSTANCE.get();
    }
    
    private AccountRecordCache() {
    }
    
    /**
     * 查找匹配项
     * @param suid
     * @param records
     * @return {@link AccountExtInfo}
     */
    private AccountExtInfo findInList(String suid, List records) {
        // A null or empty suid, or a null or empty list, yields null without scanning; otherwise
        // the first element with an equal suid wins, so later duplicates of that suid are never
        // returned.
        if (!TextUtils.isEmpty(suid) && records != null && records.size() > 0) {
            for (Iterator iterator = records.iterator(); iterator.hasNext();) {
                AccountExtInfo record = (AccountExtInfo) iterator.next();
                if (suid.equals(record.suid)) {
                    return record;
                }
            }
        }
        
        return null;
    }
    
    /**
     * 返回true,如果account已经包含在list中
     * @param account
     * @param list
     * @return Boolean
     */
    private boolean containsAccount(AccountExtInfo account, List list) {
        // Matches by suid only, calling equals on each list element's suid, so two distinct
        // objects for the same suid count as contained.
        if (list == null || null == account || list.size() <= 0) {
            return false;
        }

        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            AccountExtInfo accountExtInfo = (AccountExtInfo) iterator.next();
            if (accountExtInfo.suid.equals(account.suid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 缓存所有账号记录
     */
    private List loadAllRecords() {
        // Reloads not only when never loaded but also when the cached list is empty, so a database
        // with no rows is queried again on every call.
        if (allRecords == null || allRecords.size() == 0) {
            List datas = AccountDatabase.getInstance().queryAllRecords();
            List cache = new ArrayList();
            if (datas != null && datas.size() > 0) {
                for (Iterator iterator = datas.iterator(); iterator.hasNext();) {
                    AccountRecord account = (AccountRecord) iterator.next();
                    AccountExtInfo type = new AccountExtInfo();
                    type.suid = account.suid;
                    type.loginTime = account.loginTime;
                    type.savedTime = account.savedTime;
                    type.reserved = account.reserved;
                    cache.add(type);
                }
            }
            allRecords = cache;
        }
        return allRecords;
    }

    /**
     * 最近使用的账号记录
     */
    private List loadRecentRecords() {
        // Unlike loadAllRecords, only a null list triggers a query; an empty result stays cached
        // until clearCaches.
        if (recentRecords == null) {
            List datas = AccountDatabase.getInstance().queryRecentRecords();
            List cache = new ArrayList();
            if (datas != null && datas.size() > 0) {
                for (Iterator iterator = datas.iterator(); iterator.hasNext();) {
                    AccountRecord account = (AccountRecord) iterator.next();
                    AccountExtInfo type = new AccountExtInfo();
                    type.suid = account.suid;
                    type.loginTime = account.loginTime;
                    type.savedTime = account.savedTime;
                    type.reserved = account.reserved;
                    
                    // Keeps at most the first two rows in query order; if five rows come back,
                    // only rows one and two are cached.
                    if (cache.size() < 2) {
                        cache.add(type);
                    }
                }
            }
            recentRecords = cache;
        }
        return recentRecords;
    }
    
    /**
     * 客户端保存的账号记录
     */
    private List loadClientRecords() {
        if (clientRecords == null) {
            List datas = AccountDatabase.getInstance().queryClientRecords();
            List cache = new ArrayList();
            if (datas != null && datas.size() > 0) {
                for (Iterator iterator = datas.iterator(); iterator.hasNext();) {
                    AccountRecord account = (AccountRecord) iterator.next();
                    AccountExtInfo type = new AccountExtInfo();
                    type.suid = account.suid;
                    type.reserved = account.reserved;

                    // Login count and save time are copied only for rows saved under the current
                    // client id; rows from other clients keep suid and reserved but leave those
                    // two fields at the AccountExtInfo defaults.
                    if (account.clientId.equals(WelvarenSDK.getClientId())) {
                        type.loginTime = account.loginTime;
                        type.savedTime = account.savedTime;
                    }

                    cache.add(type);
                }
            }
            clientRecords = cache;
        }
        return clientRecords;
    }

    /**
     * 从客户端记录中取出该账号保存的附加信息，没有则返回空串
     */
    private String getStoredValue(String suid) {
        List<AccountExtInfo> accounts = loadClientRecords();
        if (null != accounts && accounts.size() > 0) {
            Iterator<AccountExtInfo> iterator = accounts.iterator();
            while (iterator.hasNext()) {
                AccountExtInfo next = iterator.next();
                // Returns the first matching record whose reserved text is non-empty; a match with
                // empty reserved text is skipped and the search continues through later rows for
                // the same suid.
                if (next.suid.equals(suid) && !TextUtils.isEmpty(next.reserved)) {
                    return next.reserved;
                }
            }
        }
        return "";
    }
    
    /**
     * 清除缓存
     */
    private void clearCaches() {
        // Each list is emptied before it is dropped, so a caller still holding a list returned
        // earlier, such as the result of getAccounts, sees it become empty.
        if (clientRecords != null) {
            clientRecords.clear();
            clientRecords = null;
        }
        if (allRecords != null) {
            allRecords.clear();
            allRecords = null;
        }
        if (accounts != null) {
            accounts.clear();
            accounts = null;
        }
        if (recentRecords != null) {
            recentRecords.clear();
            recentRecords = null;
        }
    }

    /**
     * Third-party use needs stored reserved text and at least one of the two LoginConfig2 switches
     * turned on.
     */
    private boolean canUseThirdParty(String reserved) {
        return !StringUtils.isEmpty(reserved)
                && (LoginConfig2.isAccountBindEnabled() || LoginConfig2.isRealNameEnabled());
    }
    
    /**
     * 根据用户名字匹配用户的信息
     * @param suffix 以账号用户名结尾的字符串
     */
    public AccountExtInfo findAccountBySuffix(String suffix) {
        ArrayList accounts = getAccounts();
        if (accounts != null && accounts.size() > 0) {
            for (Iterator iterator = accounts.iterator(); iterator.hasNext();) {
                AccountExtInfo account = (AccountExtInfo) iterator.next();
                // Matches when the given string ends with the username, so "xyz_abc" matches an
                // account named "abc"; the first account in merged-list order wins.
                if (suffix.endsWith(account.username)) {
                    return account;
                }
            }
        }
        return null;
    }
    
    /**
     * 记录账号
     * @param info
     */
    public void saveAccount(AccountExtInfo info) {
        // 如果已存在，则先查找，再处理
        List accounts = loadAllRecords();
        AccountExtInfo oldAccount = findInList(info.suid, accounts);
        AccountRecord account = new AccountRecord();
        account.clientId = WelvarenSDK.getClientId();
        account.suid = info.suid;
        account.savedTime = System.currentTimeMillis();
        // 更新旧账号
        if (oldAccount != null && info.suid.equals(oldAccount.suid)) {
            // Existing accounts keep a login counter: a stored loginTime of 3 becomes 4 on this
            // save, while a new account starts at 1.
            account.loginTime = oldAccount.loginTime + 1;
            // 新账号带有附加信息则以新账号为准，否则沿用原来保存的
            if (!TextUtils.isEmpty(info.reserved)) {
                account.reserved = info.reserved;
            } else {
                account.reserved = oldAccount.reserved;
            }
            AccountDatabase.getInstance().updateRecord(account);
        } else { // 添加新账号
            account.loginTime = 1;
            account.reserved = info.reserved;
            AccountDatabase.getInstance().insertRecord(account);
        }
        // 记录完成后即清除缓存
        clearCaches();
    }

    /**
     * @param suid
     * @param reserved
     */
    public void saveExtra(String suid, String reserved) {
        // Only the reserved column for this suid is written; all caches are dropped so that
        // canUseThirdParty is recomputed from the new value on the next getAccounts.
        AccountDatabase.getInstance().updateReserved(suid, reserved);
        clearCaches();
    }

    /**
     * 获取所有已记录的账号信息<br>
     * 
     * 该方法中缓存无效的账号将被移除，第三方账号将被更新，第三方状态字段有数据
     */
    public ArrayList getAccounts() {
        // The merged list is rebuilt only when absent or empty; a non-empty list is reused until a
        // write clears the caches, so changes in the login module in between are not picked up.
        if (accounts == null || accounts.size() == 0) {
            accounts = new ArrayList();

            // 登录模块提供的账号信息列表
            ArrayList data = LoginManager.getInstance().getAccountList();
            // 客户端本地所有账号登录记录
            List cache = loadAllRecords();
            if (cache != null && cache.size() > 0) {
                for (Iterator iterator = cache.iterator(); iterator.hasNext();) {
                    AccountExtInfo record = (AccountExtInfo) iterator.next();
                    // A stored record is kept only while the login module still lists its suid,
                    // and it then takes that entry's username, token and timestamp; a record with
                    // no match is deleted from the database.
                    AccountExtInfo exist = findInList(record.suid, data);
                    // 本地记录与登录模块数据都存在，列表展示
                    if (exist != null && record.suid.equals(exist.suid)) {
                        record.username = exist.username;
                        record.autoStr = exist.autoStr;
                        record.accessToken = exist.accessToken;
                        record.timestamp = exist.timestamp;
                        record.nickname = ThirdLoginManager.getInstance().getWxNick(record.suid);
                        record.thirdPartyEnabled = canUseThirdParty(record.reserved);
                        accounts.add(record);
                    } else {
                        AccountDatabase.getInstance().deleteRecord(record.suid);
                    }
                }
            }
            // 加入本地尚无记录的账号
            if (data != null && data.size() > 0) {
                for (Iterator iterator = data.iterator(); iterator.hasNext();) {
                    AccountExtInfo tmp = (AccountExtInfo) iterator.next();
                    // Login-module accounts with no stored record are appended after the stored
                    // ones and take their reserved text from the client records, or the empty
                    // string when none is found.
                    if (!containsAccount(tmp, accounts)) {
                        tmp.reserved = getStoredValue(tmp.suid);
                        tmp.thirdPartyEnabled = canUseThirdParty(tmp.reserved);
                        accounts.add(tmp);
                    }
                }
            }
        }

        // 预先加载最近使用的账号记录
        loadRecentRecords();
        return accounts;
    }

    /**
     * 判断是否是最近使用账号
     * @return
     */
    public boolean hasRecentAccount(String suid) {
        // The recent list is cached after the first call, so the repeated loadRecentRecords calls
        // query the database at most once until the caches are cleared.
        if (loadRecentRecords() == null || loadRecentRecords().size() <= 0){
            return false;
        } else {
            for (Iterator iterator = loadRecentRecords().iterator(); iterator.hasNext();) {
                AccountExtInfo accounts = (AccountExtInfo) iterator.next();
                if (accounts.suid.equals(suid)) {
                    return true;
                }
            }
            return false;
        }
    }
    
    /**
     * 按 suid 查找已记录的账号
     * 
     * @param suid
     * @return
     */
    public AccountExtInfo findAccount(String suid) {
        // Goes through getAccounts, so looking up one account may build the merged list and delete
        // stale database rows.
        return findInList(suid, getAccounts());
    }

    public void removeAccount(String suid) {
        // Removing one account drops every cached list, not only the lists holding that account,
        // so the next read reloads all of them.
        AccountDatabase.getInstance().deleteRecord(suid);
        clearCaches();
    }
}
