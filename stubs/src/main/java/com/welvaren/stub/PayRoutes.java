/*
 * Stand-in for the platform API's pay routes (see ApiServer), a billing service that cannot be
 * reached from here. It lists the pay channels, creates orders for the logged-in account (by
 * oauth_token) and keeps them: every order stays unpaid (status 0), since no payment can reach
 * it. The order query, the order check and the pay history answer from these orders. It holds
 * no balance (手游币), and coupons and repair packages only when they are put in its maps.
 *
 * Replies: service/pay/type -> JSON array of channels {id, name, notice, amounts, qrcode_url};
 * service/pay/order -> the order as the channel's SDK takes it (Alipay order text, WeChat pay
 * JSON, H5 {order_id, pay_url}, QQ {order, url}, UnionPay {bank_id, order_id}, SMS {phone_num,
 * phone_msg, order_id}; with return_format=json the server-side payment's result) or the web
 * cashier page; an unknown token -> {error_code:401, msg}.
 */
package com.welvaren.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayRoutes {

    /** An order the server created. status: 0 unpaid, 1 paid, -1 failed. */
    public static final class Order {
        public String orderId;
        public String suid;
        public String payType;
        public String money;
        public String callbackInfo;
        public long created;
        public volatile int status;
        public String message = "";
    }

    private static final List<Order> ORDERS = Collections.synchronizedList(new ArrayList<Order>());
    /** Repair packages by the game's package name (pkg_name): the address of the package. */
    private static final Map<String, String> REPAIR_PACKAGES = new ConcurrentHashMap<String, String>();
    /** Coupons by account (suid): {id, name, money, min_money, expire_date}. */
    private static final Map<String, JSONArray> COUPONS = new ConcurrentHashMap<String, JSONArray>();
    private static final AtomicInteger NEXT_ORDER = new AtomicInteger(1);

    private PayRoutes() {
    }

    /** The repair packages the server offers; none unless one is put here. */
    public static Map<String, String> repairPackages() {
        return REPAIR_PACKAGES;
    }

    /** The coupons the server holds; none unless some are put here. */
    public static Map<String, JSONArray> coupons() {
        return COUPONS;
    }

    /** The orders the server holds, oldest first. */
    public static List<Order> orders() {
        return ORDERS;
    }

    static void register(final ApiServer server) {
        // service/pay/type: the pay channels of this client
        server.route("service/pay/type", request -> {
            if (server.accountByToken(request.param("oauth_token")) == null) {
                return notLoggedIn();
            }
            String base = server.baseUrl();
            JSONArray list = new JSONArray();
            list.put(channel("520", "支付宝", "", "10|30|50|100|300|500"));
            list.put(channel("87", "微信支付", "", "10|30|50|100|300|500"));
            list.put(channel("70", "微信H5支付", "", "10|30|50|100|300|500"));
            list.put(channel("101", "QQ钱包", "", "10|30|50|100|300|500"));
            list.put(channel("81", "银联支付", "", "10|30|50|100|300|500"));
            list.put(channel("32", "移动短信", "短信充值由运营商从话费中扣除", "10|20|30"));
            list.put(channel("33", "联通短信", "短信充值由运营商从话费中扣除", "10|20|30"));
            list.put(channel("34", "电信短信", "短信充值由运营商从话费中扣除", "10|20|30"));
            list.put(channel("4", "扫码支付", "用另一台手机扫码支付", "10|30|50|100")
                    .put("qrcode_url", base + "pay/qrcode"));
            list.put(channel("2", "网银支付", "", "10|30|50|100|300|500"));
            return new ApiServer.Response(200, "application/json; charset=utf-8", list.toString());
        });

        // service/pay/order: a new unpaid order, in the form its channel takes
        server.route("service/pay/order", request -> {
            ApiServer.Account account = server.accountByToken(request.param("oauth_token"));
            if (account == null) {
                return notLoggedIn();
            }
            Order order = newOrder(account, request);
            String id = order.orderId;
            if ("json".equals(request.param("return_format"))) {
                // paid on the server's side (card, balance): nothing can pay it here
                order.status = -1;
                order.message = "96".equals(order.payType) ? "手游币余额不足" : "充值卡校验失败";
                return ApiServer.Response.json(new JSONObject().put("return_code", "SUCCESS")
                        .put("result_code", "FAIL").put("error_code", "201").put("error_msg", order.message));
            }
            switch (order.payType) {
                case "520":
                    return ApiServer.Response.text("partner=\"2088000000000000\"&seller_id=\"pay@example\"&out_trade_no=\""
                            + id + "\"&subject=\"充值\"&body=\"充值\"&total_fee=\"" + order.money
                            + "\"&notify_url=\"" + server.baseUrl() + "service/pay/notify\"&sign=\"\"&sign_type=\"RSA\"");
                case "87":
                    return ApiServer.Response.json(new JSONObject().put("order_id", id).put("appid", "wx0000000000000000")
                            .put("partnerid", "1000000000").put("prepayid", "wx" + id).put("package", "Sign=WXPay")
                            .put("noncestr", Long.toHexString(order.created)).put("timestamp", String.valueOf(order.created / 1000))
                            .put("sign", ""));
                case "70":
                    return ApiServer.Response.json(new JSONObject().put("order_id", id)
                            .put("pay_url", server.baseUrl() + "pay/h5?order_id=" + id));
                case "101":
                    return ApiServer.Response.json(new JSONObject().put("order", id)
                            .put("url", "mqqapi://forward/url?src_type=web&order_id=" + id));
                case "81":
                case "86":
                    return ApiServer.Response.json(new JSONObject().put("bank_id", "TN" + id).put("order_id", id));
                case "32":
                case "33":
                case "34":
                    return ApiServer.Response.json(new JSONObject().put("phone_num", "1069000" + order.payType)
                            .put("phone_msg", "CZ" + id).put("order_id", id));
                default:
                    return new ApiServer.Response(200, "text/html; charset=utf-8", "<html><body><h3>订单 " + id
                            + "（" + order.money + "元）</h3><a href=\"" + server.baseUrl() + "pay/order/pay?order_id=" + id
                            + "&m=1\">去支付</a> <a href=\"welvaren://close_pay\">关闭</a></body></html>");
            }
        });

        // service/pay/order_result: 10000 once the order is paid
        server.route("service/pay/order_result", request -> {
            Order order = find(request.param("orderId"));
            if (order == null) {
                return ApiServer.Response.json(new JSONObject().put("code", 10002).put("msg", "订单不存在"));
            }
            if (order.status == 1) {
                return ApiServer.Response.json(new JSONObject().put("code", 10000).put("msg", "支付成功"));
            }
            return ApiServer.Response.json(new JSONObject().put("code", 10001).put("msg", "订单未支付"));
        });

        // service/pay/check_order: error_code 200 once the order is paid
        server.route("service/pay/check_order", request -> {
            Order order = find(request.param("order_id"));
            boolean paid = order != null && order.status == 1;
            return ApiServer.Response.json(new JSONObject().put("error_code", paid ? 200 : 201)
                    .put("msg", paid ? "支付成功" : "订单未支付"));
        });

        // service/pay/query_order: the account's orders, newest first
        server.route("service/pay/query_order", request -> {
            ApiServer.Account account = server.accountByToken(request.param("oauth_token"));
            JSONArray list = new JSONArray();
            if (account != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                synchronized (ORDERS) {
                    for (int i = ORDERS.size() - 1; i >= 0; i--) {
                        Order order = ORDERS.get(i);
                        if (order.suid.equals(account.suid)) {
                            list.put(new JSONObject().put("order_id", order.orderId).put("pay_money", order.money)
                                    .put("pay_bank", order.payType).put("pay_status", order.status)
                                    .put("update_msg", order.message)
                                    .put("pay_time", format.format(new Date(order.created))));
                        }
                    }
                }
            }
            return new ApiServer.Response(200, "application/json; charset=utf-8", list.toString());
        });

        // service/pay/coupon: the account's coupons, 2000 with the list or 2001 for none
        server.route("service/pay/coupon", request -> {
            ApiServer.Account account = server.accountByToken(request.param("oauth_token"));
            if (account == null) {
                return ApiServer.Response.json(new JSONObject().put("error_code", 1001).put("msg", "登录已失效"));
            }
            JSONArray list = COUPONS.get(account.suid);
            if (list == null || list.length() == 0) {
                return ApiServer.Response.json(new JSONObject().put("error_code", 2001).put("msg", "暂无可用优惠券"));
            }
            long expires = Long.MAX_VALUE;
            for (int i = 0; i < list.length(); i++) {
                expires = Math.min(expires, list.getJSONObject(i).optLong("expire_date", Long.MAX_VALUE));
            }
            return ApiServer.Response.json(new JSONObject().put("error_code", 2000).put("msg", list.toString())
                    .put("expire_date", String.valueOf(expires)));
        });

        // service/user/money: the account's balance (手游币), which nothing here tops up
        server.route("service/user/money", request -> {
            if (server.accountByToken(request.param("oauth_token")) == null) {
                return notLoggedIn();
            }
            return ApiServer.Response.json(new JSONObject().put("code", 1).put("money", 0));
        });

        // service/version/get_repair_package: the game's repair package, if the server has one
        server.route("service/version/get_repair_package", request -> {
            String url = REPAIR_PACKAGES.get(request.param("pkg_name"));
            if (url == null) {
                return ApiServer.Response.json(new JSONObject().put("code", "0").put("tips", "暂无修复包").put("package_url", ""));
            }
            return ApiServer.Response.json(new JSONObject().put("code", "1").put("tips", "修复包").put("package_url", url));
        });

        // the pages the pay channels open: the H5 page hands over to WeChat, the QR page waits
        server.route("pay/h5", request -> new ApiServer.Response(200, "text/html; charset=utf-8",
                "<html><body><a id=\"go\" href=\"weixin://wap/pay?order_id=" + request.param("order_id")
                        + "\">打开微信</a><script>document.getElementById('go').click();</script></body></html>"));
        // the QR cashier: a new order, whose code a second phone would scan; the page tells the SDK
        server.route("pay/qrcode", request -> {
            ApiServer.Account account = server.accountByToken(request.param("oauth_token"));
            if (account == null) {
                return new ApiServer.Response(200, "text/html; charset=utf-8", "<html><body>登录已失效</body></html>");
            }
            Order order = newOrder(account, request);
            String call = "window.fnsdk.invoke(JSON.stringify({_api_:'%s',_id_:'%s',syOrderId:'" + order.orderId
                    + "',ext:'" + order.callbackInfo.replace("'", "") + "'}))";
            return new ApiServer.Response(200, "text/html; charset=utf-8", "<html><body><p>请用另一台手机扫码支付 "
                    + order.money + " 元（订单 " + order.orderId + "）</p><button onclick=\""
                    + String.format(call, "qrcodePayClose", "2") + "\">关闭</button><script>"
                    + String.format(call, "qrcodePayCreateOrder", "1") + "</script></body></html>");
        });
    }

    private static Order newOrder(ApiServer.Account account, ApiServer.Request request) {
        Order order = new Order();
        order.orderId = "SY" + (System.currentTimeMillis() / 1000) + String.format("%04d", NEXT_ORDER.getAndIncrement());
        order.suid = account.suid;
        order.payType = request.param("pay_type");
        order.money = request.param("pay_money");
        order.callbackInfo = request.param("callback_info");
        order.created = System.currentTimeMillis();
        ORDERS.add(order);
        return order;
    }

    private static JSONObject channel(String id, String name, String notice, String amounts) throws Exception {
        return new JSONObject().put("id", id).put("name", name).put("notice", notice).put("amounts", amounts);
    }

    private static ApiServer.Response notLoggedIn() throws Exception {
        return ApiServer.Response.json(new JSONObject().put("error_code", 401).put("msg", "登录已失效，请重新登录"));
    }

    private static Order find(String orderId) {
        synchronized (ORDERS) {
            for (Order order : ORDERS) {
                if (order.orderId.equals(orderId)) {
                    return order;
                }
            }
        }
        return null;
    }
}
