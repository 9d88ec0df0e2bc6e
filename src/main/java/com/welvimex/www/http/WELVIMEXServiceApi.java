package com.welvimex.www.http;

import com.sydatix.www.http.FtPost;
import com.sydatix.www.http.IFtHttpCallBack;

import org.json.JSONArray;

/**
 * 支付服务器接口（路径接在FTPHttpAgency.httpUrl之后）。ext（透传字段）不参与签名。
 */
public interface WELVIMEXServiceApi {

    /** 服务器上该用户的订阅订单 */
    @FtPost(path = "/subs/list", keys = {"app_id", "user_id", "system"})
    void getSubOrders(String appId, String userId, String system, IFtHttpCallBack callBack);

    /** 按谷歌订单号查询订阅订单 */
    @FtPost(path = "/subs/list-by-google-order", keys = {"google_order_ids", "system"})
    void getSubOrdersByOrderIds(JSONArray googleOrderIds, String system, IFtHttpCallBack callBack);

    /** 订单注册：type 1内购 2订阅，price为商店价格（百分之一货币单位），答复result与id */
    @FtPost(path = "/order/regist", keys = {"user_id", "product_id", "type", "price", "base_price", "currency", "ext"})
    void payOrderRegist(String userId, String productId, String type, int price, int basePrice, String currencyCode, String payload, IFtHttpCallBack callBack);

    /** 订单校验：三个数组按下标对应 */
    @FtPost(path = "/order/verify", keys = {"order_ids", "purchase_tokens", "product_ids"})
    void verifyOrder(JSONArray orderIds, JSONArray purchaseTokens, JSONArray productIds, IFtHttpCallBack callBack);
}
