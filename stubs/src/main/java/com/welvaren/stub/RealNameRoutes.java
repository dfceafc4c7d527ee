/*
 * Stand-in for the platform API's real-name and anti-addiction routes (see ApiServer). It answers
 * from what it holds: the real-name policy it sends at login (policy(), a server setting), the
 * name and ID number an account submitted (Account.realName / idCard), the age that ID number
 * gives on the server's day, each account's online time of the server's day, and the server's
 * clock (the machine's, moved with setServerTime). It checks no identity register: an ID number
 * is refused only when another account holds it under another name.
 *
 * plugin/service/login_init            -> {login_mode, pay_mode, is_visitor, last_time, play_time, ban_time, ...}
 * service/user/authentication_examine  -> {code 1 unverified / 0 verified, info:{age}, anti_addiction:{is_anti_addiction}}
 * service/user/authentication          -> {code 1 verified / 0 refused, msg, tips}
 * service/user/check_charge            -> {code 1 allowed, pay_limit 1 limited, charge_money}
 * service/user/online_time_record      -> {server_time (s), online_time (minutes of the server's day)}
 */
package com.welvaren.stub;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RealNameRoutes {

    /** An account's play on one server day. */
    private static final class Online {
        int day;
        long seconds;
        long last;
    }

    private static final Map<String, Object> POLICY = new ConcurrentHashMap<String, Object>();
    private static final Map<String, Online> ONLINE = new ConcurrentHashMap<String, Online>();
    /** ID number -> the account verified with it. */
    private static final Map<String, ApiServer.Account> VERIFIED = new ConcurrentHashMap<String, ApiServer.Account>();
    private static volatile long clockOffset;

    static {
        POLICY.put("login_mode", 2);          // 0 off, 1 may skip, 2 forced
        POLICY.put("pay_mode", 2);            // 2: no pay before real name
        POLICY.put("guest_mode", 0);
        POLICY.put("play_time", 90);          // minutes a minor may play a day
        POLICY.put("ban_time", "22:00|8:00"); // when minors may not play
        POLICY.put("visitor_play_time", 1);   // hours a guest may try
        POLICY.put("visitor_gap", 15);        // days between guest trials
        POLICY.put("report_interval", 5);     // minutes between online-time reports
        POLICY.put("is_anti_addiction", 1);
        POLICY.put("rn_is_show_kefu", 1);
    }

    private RealNameRoutes() {
    }

    /** The real-name policy login_init sends; tests may change it. */
    public static Map<String, Object> policy() {
        return POLICY;
    }

    /** Moves the server's clock so that it reads the given time now (seconds since the epoch). */
    public static void setServerTime(long seconds) {
        clockOffset = seconds - System.currentTimeMillis() / 1000;
    }

    static long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    /** The age on the server's day of the person the ID number names, or -1 when it names no date. */
    static int age(String idCard) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setLenient(false);
            Calendar birth = Calendar.getInstance();
            birth.setTime(format.parse(idCard.substring(6, 14)));
            Calendar today = Calendar.getInstance();
            today.setTime(new Date(now() * 1000));
            int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return birth.after(today) ? -1 : age;
        } catch (Exception e) {
            return -1;
        }
    }

    static void register(final ApiServer server) {
        server.route("plugin/service/login_init", request -> {
            ApiServer.Account account = server.accountByToken(request.param("oauth_token"));
            if (account == null) {
                return expired();
            }
            JSONObject reply = new JSONObject(POLICY);
            reply.put("is_visitor", account.temp ? 1 : 0);
            reply.put("last_time", now());
            return ApiServer.Response.json(reply);
        });

        server.route("service/user/authentication_examine", request -> {
            ApiServer.Account account = server.accountByToken(request.param("oauth_token"));
            if (account == null) {
                return expired();
            }
            JSONObject reply = new JSONObject();
            if (account.idCard.isEmpty()) {
                reply.put("code", 1);
                reply.put("msg", "未实名");
            } else {
                int age = age(account.idCard);
                reply.put("code", 0);
                reply.put("msg", "已实名");
                reply.put("info", new JSONObject().put("age", String.valueOf(age)));
                reply.put("anti_addiction", new JSONObject().put("is_anti_addiction", age < 18 ? 1 : 0));
            }
            return ApiServer.Response.json(reply);
        });

        server.route("service/user/authentication", request -> {
            ApiServer.Account account = server.accountByToken(request.param("oauth_token"));
            if (account == null) {
                return expired();
            }
            String name = request.param("realname");
            String idCard = request.param("idcard").toUpperCase();
            JSONObject reply = new JSONObject();
            if (name.isEmpty() || idCard.length() != 18 || age(idCard) < 0) {
                reply.put("code", 0);
                reply.put("msg", "invalid");
                reply.put("tips", "身份证号码无效，请重新填写");
            } else if (VERIFIED.containsKey(idCard) && VERIFIED.get(idCard) != account
                    && !VERIFIED.get(idCard).realName.equals(name)) {
                reply.put("code", 0);
                reply.put("msg", "mismatch");
                reply.put("tips", "身份证号码与姓名不符，请重新填写");
            } else {
                account.realName = name;
                account.idCard = idCard;
                VERIFIED.put(idCard, account);
                reply.put("code", 1);
                reply.put("msg", "ok");
            }
            return ApiServer.Response.json(reply);
        });

        server.route("service/user/check_charge", request -> {
            ApiServer.Account account = server.accountByToken(request.param("oauth_token"));
            if (account == null) {
                return expired();
            }
            int money = Integer.parseInt(request.param("money").isEmpty() ? "0" : request.param("money"));
            JSONObject reply = new JSONObject();
            if (account.idCard.isEmpty()) {
                // guests never pay; unverified players pay only when the policy lets them
                boolean limited = account.temp || Integer.valueOf(2).equals(POLICY.get("pay_mode"));
                reply.put("code", limited ? 0 : 1);
                reply.put("pay_limit", limited ? 1 : 0);
                reply.put("charge_money", 0);
            } else {
                int age = age(account.idCard);
                int most = age >= 18 ? Integer.MAX_VALUE : age >= 16 ? 100 : age >= 8 ? 50 : 0;
                reply.put("code", money <= most ? 1 : 0);
                reply.put("pay_limit", age >= 18 ? 0 : 1);
                reply.put("charge_money", age >= 18 ? money : most);
            }
            return ApiServer.Response.json(reply);
        });

        server.route("service/user/online_time_record", request -> {
            ApiServer.Account account = server.accountByToken(request.param("oauth_token"));
            if (account == null) {
                return expired();
            }
            long now = now();
            Online online = online(account.uid, now);
            synchronized (online) {
                String isRecord = request.param("is_record");
                if ("1".equals(isRecord) && online.last > 0) {
                    // the time since the last record of the day, at most one report interval
                    long interval = ((Number) POLICY.get("report_interval")).longValue() * 60;
                    online.seconds += Math.max(0, Math.min(now - online.last, interval));
                } else if ("2".equals(isRecord) && !request.param("visitor_online_mins").isEmpty()) {
                    online.seconds = Math.max(online.seconds, Long.parseLong(request.param("visitor_online_mins")) * 60);
                }
                online.last = now;
            }
            JSONObject reply = new JSONObject();
            reply.put("server_time", String.valueOf(now));
            reply.put("online_time", String.valueOf(online.seconds / 60));
            return ApiServer.Response.json(reply);
        });
    }

    /** The account's play record of the server's day; a new day starts from nothing. */
    private static Online online(String uid, long now) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(now * 1000));
        int day = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
        Online online = ONLINE.get(uid);
        if (online == null || online.day != day) {
            online = new Online();
            online.day = day;
            ONLINE.put(uid, online);
        }
        return online;
    }

    private static ApiServer.Response expired() throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("code", -1);
        reply.put("msg", "登录已失效，请重新登录");
        return ApiServer.Response.json(reply);
    }
}
