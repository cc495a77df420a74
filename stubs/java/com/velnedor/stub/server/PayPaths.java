// Stand-in for the game's sign-in and billing server: the pay paths of MIDServerStub (see its javadoc).
// Orders, gift codes and pre-registration rewards live in this server's memory.
package com.velnedor.stub.server;

import com.velnedor.sdk.base.ndklibrary.MIDBaseJniLIbrary;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class PayPaths {
    private PayPaths() {
    }

    static void install(final MIDServerStub server) {
        final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
        final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
        final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
        final Set<String> rewarded = ConcurrentHashMap.newKeySet();
        final AtomicInteger serial = new AtomicInteger();

        // Places an order. Prices in CNY go to the official web cashier (chargeType "0"), others to Google Play ("1").
        server.handle("/api/v2/sdk/order/create", request -> {
            JSONObject req = request.json();
            JSONObject options = req.getJSONObject("options");
            if (!server.isSession(req.optString("sessionId")) || req.optString("userId").isEmpty()) {
                return MIDServerStub.fail("50221001", "not logged in");
            }
            BigDecimal price;
            try {
                price = new BigDecimal(options.optString("chargeCash"));
            } catch (NumberFormatException e) {
                price = BigDecimal.ZERO;
            }
            if (options.optString("propId").isEmpty() || price.signum() <= 0) {
                return MIDServerStub.fail("50298001", "Invalid item or price: " + options.optString("propId") + " " + options.optString("chargeCash"));
            }
            int paid = 0;
            for (JSONObject o : orders.values()) {
                if (o.getString("userId").equals(req.getString("userId")) && o.getBoolean("delivered")) paid++;
            }
            String orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", serial.incrementAndGet());
            String chargeType = "CNY".equalsIgnoreCase(options.optString("currencyType")) ? "0" : "1";
            orders.put(orderId, new JSONObject().put("userId", req.getString("userId")).put("propId", options.getString("propId"))
                    .put("price", price.toPlainString()).put("delivered", false));
            JSONObject channel = new JSONObject();
            if ("1".equals(chargeType)) channel.put("productId", options.getString("propId"));
            return MIDServerStub.ok(new JSONObject().put("orderId", orderId).put("currencyPrice", price.toPlainString())
                    .put("chargeType", chargeType).put("combinePrice", price.toPlainString())
                    .put("currencyType", options.optString("currencyType")).put("propCount", options.optString("propCount"))
                    .put("propName", options.optString("propName")).put("hisBillTimes", String.valueOf(paid)).put("channel", channel));
        });

        // A paid Google purchase for an order: the product and order must match, a token pays one order only.
        server.handle("/api/v2/sdk/order/callback", request -> {
            JSONObject req = request.json();
            JSONObject order = orders.get(req.optString("orderId"));
            JSONObject data = req.optJSONObject("data");
            if (order == null || data == null) {
                return MIDServerStub.fail("50225001", "unknown order " + req.optString("orderId"));
            }
            JSONObject purchase = new JSONObject(data.optString("purchaseData", "{}"));
            String token = purchase.optString("purchaseToken");
            JSONArray products = purchase.optJSONArray("productIds");
            String product = products != null ? products.optString(0) : purchase.optString("productId");
            String profile = purchase.optString("obfuscatedProfileId", req.getString("orderId"));
            String owner = tokens.get(token);
            if (token.isEmpty() || data.optString("signature").isEmpty() || !order.getString("propId").equals(product)
                    || !profile.equals(req.getString("orderId")) || (owner != null && !owner.equals(req.getString("orderId")))) {
                return MIDServerStub.fail("50225002", "purchase does not match order " + req.getString("orderId"));
            }
            boolean again = order.getBoolean("delivered");
            tokens.put(token, req.getString("orderId"));
            order.put("delivered", true);
            return MIDServerStub.ok(new JSONObject().put("res", again ? "already delivered" : "delivered"));
        });

        // A gift code: letters and digits, each code once per user.
        server.handle("/api/v2/sdk/order/code/exchange", request -> {
            JSONObject req = request.json();
            String code = req.optString("code");
            if (req.optString("userId").isEmpty()) {
                return MIDServerStub.fail("50224003", "not logged in");
            }
            if (!code.matches("[A-Za-z0-9]{4,32}")) {
                return MIDServerStub.fail("50224001", "invalid gift code");
            }
            if (!usedCodes.add(req.getString("userId") + "|" + code.toUpperCase())) {
                return MIDServerStub.fail("50224002", "gift code already used");
            }
            return MIDServerStub.ok(new JSONObject().put("code", code).put("roleId", req.optString("roleId")));
        });

        // Older protocol: jsonStr=DES(json, key)&dk=DES(key, default key); answer under the default key.
        server.handle("/gameClient/main.do", request -> {
            String key = MIDBaseJniLIbrary.dataD(formValue(request.rawBody, "dk"));
            JSONObject req = new JSONObject(MIDBaseJniLIbrary.dataDkey(formValue(request.rawBody, "jsonStr"), key));
            JSONObject common = req.getJSONObject("common");
            JSONObject options = req.optJSONObject("options");
            JSONObject reply;
            if ("0013".equals(common.optString("interfaceId")) && options != null) {
                String type = options.optString("type");
                if (type.isEmpty() || options.optString("userId").isEmpty() || options.optString("roleId").isEmpty()) {
                    reply = oldReply(1, 21002, "missing user, role or reward type");
                } else if (!rewarded.add(options.getString("userId") + "|" + options.optString("gameServerId") + "|"
                        + options.getString("roleId") + "|" + type)) {
                    reply = oldReply(1, 21001, "pre-registration reward already received");
                } else {
                    reply = oldReply(0, 21000, "ok");
                }
            } else {
                reply = oldReply(1, 21003, "unsupported interface " + common.optString("interfaceId"));
            }
            return MIDServerStub.Reply.json(200, MIDBaseJniLIbrary.dataE(reply.toString()));
        });

        server.handle("/pcenter/index", request -> MIDServerStub.Reply.bytes(200, "text/html; charset=utf-8",
                CASHIER_PAGE.getBytes(StandardCharsets.UTF_8)));

        // Official web pay, query of an order (0003): payCode 1 once the order is paid. Answer under the caller's key.
        server.handle("/webOffical/main.do", request -> {
            String key = MIDBaseJniLIbrary.dataD(formValue(request.rawBody, "dk"));
            JSONObject req = new JSONObject(MIDBaseJniLIbrary.dataDkey(formValue(request.rawBody, "jsonStr"), key));
            JSONObject order = orders.get(req.getJSONObject("options").optString("orderId"));
            JSONObject reply = order == null ? oldReply(1, 21004, "unknown order") : oldReply(0, 21000, "ok");
            reply.put("options", new JSONObject().put("payCode", order != null && order.getBoolean("delivered") ? 1 : 0));
            return MIDServerStub.Reply.encrypted(reply.toString(), key);
        });
    }

    /**
     * The official web cashier page (sdkPageUrl + /pcenter/index): shows the order it gets from the SDK
     * (invokeSdkGetOrderInfo). It offers no way to pay; "Cancel" reports payResult 1 (invokeSdkPayResult).
     */
    private static final String CASHIER_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Cashier</title></head><body>"
            + "<p id=\"order\">Loading the order</p><p>No payment method is offered here.</p>"
            + "<button onclick=\"MIDJsBridge.send('invokeSdkPayResult','{&quot;payResult&quot;:&quot;1&quot;}','')\">Cancel</button>"
            + "<script>window.WebViewJavascriptBridge={_reply:function(id,data){var o=JSON.parse(data);"
            + "document.getElementById('order').textContent=o.goodsName+' '+o.cost+' '+o.currency+' #'+o.orderId;},_call:function(){}};"
            + "MIDJsBridge.send('invokeSdkGetOrderInfo','','order');</script></body></html>";

    private static JSONObject oldReply(int status, int reset, String desc) throws Exception {
        return new JSONObject().put("common", new JSONObject().put("status", status).put("reset", reset).put("desc", desc))
                .put("options", new JSONObject());
    }

    /** A field of a "a=..&b=.." body taken as sent (Base64 values are not URL-encoded by the SDK). */
    private static String formValue(String body, String name) {
        for (String pair : body.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1).replace(' ', '+');
        }
        throw new IllegalArgumentException("no " + name);
    }
}
