package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for com.welvimex's payment server (a billing service: plain), inside the local
 * server under /pay (point FTPHttpAgency.httpUrl at base + "/pay"). Every call must carry the
 * header sign as HeaderSignWay makes it (md5 of the sorted top-level values but sign, ext and
 * device, arrays joined, joined with "|"); else it answers error_code 100001.
 * POST /pay/order/regist {user_id, product_id, type "1" in-app | "2" subscription, price, base_price,
 *   currency, ext}: keeps the order, answers {result "0", id}.
 * POST /pay/order/verify {order_ids, purchase_tokens, product_ids}: answers {status true, data [{id,
 *   result, error_code}]}: "0" when the store confirms the purchase of the order's product (the order
 *   is then paid), "-1" with 100002 when it does not, "1" with 100003 for an order it does not hold.
 *   This server asks no store: playStore confirms nothing.
 * POST /pay/subs/list {app_id, user_id} and /pay/subs/list-by-google-order {google_order_ids}: answer
 *   {status true, error_code "0", data [the subscription orders it holds, snake_case]}.
 */
public class PaymentServer {

    public static final String BAD_SIGN = "100001";
    public static final String NOT_PAID = "100002";
    public static final String UNKNOWN_ORDER = "100003";
    public static final String BAD_REQUEST = "100004";

    /** The store's word on a purchase. */
    public interface PlayStore {
        /** The store's order id of the paid purchase of the product with this token, else null. */
        String paidOrderId(String productId, String purchaseToken);
    }

    public static PlayStore playStore = (productId, purchaseToken) -> null;

    /** Order id to the order: order_id, app_id, user_id, product_id, type, price, base_price, currency, ext, pay_status, google_order_id. */
    public static final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    private static int lastOrderId;

    private interface Call {
        JSONObject answer(JSONObject body) throws JSONException;
    }

    public static void install(HttpServer server) {
        server.createContext("/pay/order/regist", exchange -> handle(exchange, PaymentServer::regist));
        server.createContext("/pay/order/verify", exchange -> handle(exchange, PaymentServer::verify));
        server.createContext("/pay/subs/list", exchange -> handle(exchange, body -> subscriptions(
                o -> o.optString("app_id").equals(body.optString("app_id")) && o.optString("user_id").equals(body.optString("user_id")))));
        server.createContext("/pay/subs/list-by-google-order", exchange -> handle(exchange, body -> {
            JSONArray ids = body.getJSONArray("google_order_ids");
            List<String> wanted = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                wanted.add(ids.getString(i));
            }
            return subscriptions(o -> !o.optString("google_order_id").isEmpty() && wanted.contains(o.optString("google_order_id")));
        }));
    }

    private static void handle(HttpExchange exchange, Call call) throws IOException {
        String text = LocalServer.readBody(exchange);
        String answer;
        synchronized (PaymentServer.class) {
            try {
                JSONObject body = new JSONObject(text);
                answer = (sign(body).equals(exchange.getRequestHeaders().getFirst("sign"))
                        ? call.answer(body) : error(BAD_SIGN)).toString();
            } catch (JSONException e) {
                answer = "{\"status\":false,\"result\":\"1\",\"error_code\":\"" + BAD_REQUEST + "\"}";
            }
        }
        LocalServer.log("payment " + exchange.getRequestURI().getPath() + " " + text + " -> " + answer);
        LocalServer.respond(exchange, 200, answer);
    }

    private static JSONObject error(String code) throws JSONException {
        return new JSONObject().put("status", false).put("result", "1").put("error_code", code);
    }

    private static JSONObject regist(JSONObject body) throws JSONException {
        String type = body.optString("type");
        if (body.optString("product_id").isEmpty() || !("1".equals(type) || "2".equals(type))) {
            return error(BAD_REQUEST);
        }
        String id = "order-" + (++lastOrderId);
        orders.put(id, new JSONObject().put("order_id", id).put("app_id", body.optString("app_id"))
                .put("user_id", body.optString("user_id")).put("product_id", body.getString("product_id"))
                .put("type", type).put("price", body.optInt("price")).put("base_price", body.optInt("base_price"))
                .put("currency", body.optString("currency")).put("ext", body.optString("ext"))
                .put("pay_status", "unpaid").put("google_order_id", ""));
        return new JSONObject().put("result", "0").put("id", id);
    }

    private static JSONObject verify(JSONObject body) throws JSONException {
        JSONArray ids = body.getJSONArray("order_ids");
        JSONArray tokens = body.getJSONArray("purchase_tokens");
        JSONArray products = body.getJSONArray("product_ids");
        if (tokens.length() != ids.length() || products.length() != ids.length()) {
            return error(BAD_REQUEST);
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject order = orders.get(ids.getString(i));
            JSONObject entry = new JSONObject().put("id", ids.getString(i));
            String googleOrderId;
            if (order == null) {
                entry.put("result", "1").put("error_code", UNKNOWN_ORDER);
            } else if (!order.getString("product_id").equals(products.getString(i))
                    || (googleOrderId = playStore.paidOrderId(products.getString(i), tokens.getString(i))) == null) {
                entry.put("result", "-1").put("error_code", NOT_PAID);
            } else {
                order.put("pay_status", "paid").put("google_order_id", googleOrderId);
                entry.put("result", "0");
            }
            data.put(entry);
        }
        return new JSONObject().put("status", true).put("data", data);
    }

    private interface Match {
        boolean test(JSONObject order);
    }

    private static JSONObject subscriptions(Match match) throws JSONException {
        JSONArray data = new JSONArray();
        synchronized (orders) {
            for (JSONObject order : orders.values()) {
                if ("2".equals(order.getString("type")) && match.test(order)) {
                    data.put(order);
                }
            }
        }
        return new JSONObject().put("status", true).put("error_code", "0").put("data", data);
    }

    /** The sign HeaderSignWay makes of a body. */
    static String sign(JSONObject body) {
        List<String> values = new ArrayList<>();
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.equals("sign") || key.equals("ext") || key.equals("device")) {
                continue;
            }
            Object value = body.opt(key);
            if (value instanceof JSONArray) {
                StringBuilder joined = new StringBuilder();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    joined.append(((JSONArray) value).optString(i));
                }
                if (joined.length() > 0) {
                    values.add(joined.toString());
                }
            } else {
                values.add(String.valueOf(value));
            }
        }
        Collections.sort(values);
        return md5(String.join("|", values));
    }

    /** Lowercase hex MD5 of the low byte of each char, as the client signs. */
    private static String md5(String text) {
        byte[] bytes = new byte[text.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) text.charAt(i);
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
