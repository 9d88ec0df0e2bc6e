/*
 * Wraps the payment backend. It builds one HTTP connection on first use, with header signing and
 * the device and common parameters attached. It also offers calls to register an order, verify
 * purchases and fetch subscription orders. getInstance returns null until the SDK reports it is
 * initialised, and the instance methods use the api built there. Subscription-order replies go
 * through GetSubsOrdersResponse, which turns them into a code or a camel-cased JSON string for the
 * Unity callback. checkTimeDif keeps a running estimate, in seconds, of the gap between the local
 * and server clocks.
 */
package com.welvimex.www.http;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.sydatix.www.http.FtRequest;
import com.sydatix.www.http.FtResponse;
import com.sydatix.www.http.FtRetrofit;
import com.sydatix.www.http.IFtHttpCallBack;
import com.welvimex.www.callbacks.UnityGetSubsOrdersCallback;
import com.welvimex.www.googlepay.GooglePay;
import com.welvimex.www.logical.WELVIMEXLogical;
import com.welvimex.www.models.FTPConfig;
import com.welvimex.www.models.FtOrder;
import com.welvimex.www.utils.JSONUtil;
import com.welvimex.www.utils.LogUtil;
import com.welvimex.www.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FTPHttpAgency {

    private static FTPHttpAgency										mFTPHttpAgency;
    private static FtRetrofit                                           mFTRetrofit;
    private static WELVIMEXServiceApi                                     api;
    public static String                                           httpUrl = "https://payment.sdkhost.example";
    private static String tmp_httpUrl = null;

    // 本地与服务器的时间差(秒)
    public static long timeDif = 0;
    private static int getAdidCount = 0;
    private FTPHttpAgency() {
    }

    /**
	 * 根据请求时间与响应时间累计时间差，差值超过5分钟时返回true
	 */
    public static boolean checkTimeDif(FtRequest request, FtResponse response) {
		// request clock
		Long requestTime = null;
		if( request!=null && request.getHeaders()!=null && !request.getHeaders().isEmpty()
				&& request.getHeaders().containsKey("time") ) {
			// The header value must be numeric, otherwise Long.valueOf throws
			// NumberFormatException.
			requestTime = Long.valueOf(request.getHeaders().get("time").get(0));
		} else {
			requestTime = System.currentTimeMillis()/1000 + timeDif;
		}

		// responseTime clock
		Long responseTime = null;
		if( response!=null && response.getHeaders()!=null && !response.getHeaders().isEmpty()
				&& response.getHeaders().containsKey("Date") ) {
			// The HTTP Date header is converted to milliseconds and then to seconds so it matches
			// the "time" header's unit.
			responseTime = Util.date2mills(response.getHeaders().get("Date").get(0))/1000;
		} else {
			responseTime = requestTime;
		}

		LogUtil.i("AspectResponse", "requestTime="+requestTime);
		LogUtil.i("AspectResponse", "responseTime="+responseTime);
		LogUtil.i("AspectResponse", "responseTime -requestTime ="+ (responseTime-requestTime));

		// The difference is added rather than assigned, so the offset builds up over calls, and
		// later requests without a "time" header use the adjusted clock.
		timeDif += (responseTime-requestTime);

		return Math.abs(responseTime-requestTime)>5*60 ? true : false;
	}

    /**
     * Callers must handle a null return before initialisation. The connection is built once: a
     * non-empty tmp_httpUrl takes the place of httpUrl. The device map is attached under the
     * "device" key, which HeaderSignWay leaves out of the signature, while the common params are
     * attached without a name.
     */
    public static synchronized FTPHttpAgency getInstance(){
        if( !WELVIMEXLogical.isInit ) {
			LogUtil.print("WelviMex not init.");
			return null;
		}
        if (mFTPHttpAgency == null){
            try {
				String url = httpUrl;
				if(!TextUtils.isEmpty(tmp_httpUrl)) {
					url = tmp_httpUrl;
				}

				LogUtil.sendMessageReceiver("HTTP URL: "+url);

                mFTRetrofit = FtRetrofit.getConnection(url)
                        .setConnectTimeoutMills(10000)
                        .setHeaderSign(new HeaderSignWay())
                        .addCommonparams("device", FTDeviceParams.getInstance(WELVIMEXLogical.appContext))
                        .addCommonparams(FTPCommParams.getInstance(WELVIMEXLogical.appContext))
                        .setmAspectResponse(null);

                api = mFTRetrofit.creatService(WELVIMEXServiceApi.class);

                mFTPHttpAgency = new FTPHttpAgency();
            } catch ( NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return mFTPHttpAgency;
    }

	public static String getTmp_httpUrl() {
		return tmp_httpUrl;
	}

	/**
	 * If the connection already exists, its base URL switches at once. Otherwise the value is used
	 * when getInstance first builds it, and an empty value there falls back to httpUrl.
	 */
	public static void setTmp_httpUrl(String tmpUrl) {
		tmp_httpUrl = tmpUrl;

		if(null!=mFTRetrofit) {
			mFTRetrofit.setBaseUrl(tmpUrl);
		}
	}

	/**
     * 获取google play 订阅订单
     * @param callback
     */
    public void getSubsOrders(final UnityGetSubsOrdersCallback callback){//Subscribe
        if( !WELVIMEXLogical.isInit ) {
			LogUtil.print("WelviMex not init.");
			return;
		}
    	api.getSubOrders(FTPConfig.getInstance(WELVIMEXLogical.appContext).getFTP().getAppId(), WELVIMEXLogical.USER_ID,"1", new GetSubsOrdersResponse(callback));
    }

    /* 根据本地订阅购买的orderIds查询订阅订单，没有购买时返回空字符串 */
    public void getSubsOrdersByOrderIds(final UnityGetSubsOrdersCallback getSubOrdersCallback) {//Subscribe
        if( !WELVIMEXLogical.isInit ) {
			LogUtil.print("WelviMex not init.");
			return;
		}
        GooglePay.getInstance().querySubsPurchases(new GooglePay.QueryPurchasesCallback() {
            @Override
            public void onResult(List<Purchase> purchaseList) {

                if (purchaseList == null || purchaseList.isEmpty()) {
                    getSubOrdersCallback.onSuccess("");
                    return;
                }else{
                    /* 根据orderIds拼接传参 */
                    JSONArray googleOrderIds = new JSONArray();
                    for (Purchase purchase : purchaseList) {
                        googleOrderIds.put(purchase.getOrderId());
                    }
                    api.getSubOrdersByOrderIds(googleOrderIds,"1",new GetSubsOrdersResponse(getSubOrdersCallback));
                }
            }
        });

    }

    // 订单注册
    public void payOrderRegist(FtOrder order, IFtHttpCallBack callback) {
        // An order type of "subs", in any letter case, is sent as "2" and every other type,
        // including null, as "1". If building the call throws, the exception is only printed and
        // the callback is never invoked.
        try {
            api.payOrderRegist(
                    order.getUser_id()
                    , order.getProduct_id()
                    , "subs".equalsIgnoreCase(order.getType()) ? "2" : "1"
                    , order.getPrice()
                    , order.getBase_price()
                    , order.getCurrency_code()
                    , order.getPayload()
                    ,callback
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* 验证订单 */
    public void verifyOrder(ArrayList<String> orderIdList, ArrayList<String> purchaseTokenList, ArrayList<String> productIdList, IFtHttpCallBack callback) {
        // If any of the three lists is null or empty, the method returns without calling the
        // callback. The lists are sent as three parallel arrays, and their lengths are not
        // compared.
        try {
            if (orderIdList == null || orderIdList.isEmpty() || purchaseTokenList == null || purchaseTokenList.isEmpty() || productIdList == null || productIdList.isEmpty()) {
                return ;
            } else {
                JSONArray orderIds = new JSONArray(orderIdList);
                JSONArray purchaseTokens = new JSONArray(purchaseTokenList);
                JSONArray productIds = new JSONArray(productIdList);
                api.verifyOrder(orderIds, purchaseTokens, productIds, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a subscription-order reply to the Unity callback. A non-200 HTTP code is passed on as a
     * string, a null response becomes "-102" and an empty body "-103". A parse error becomes
     * "-3000", a false "status" gives the server's error_code, and success gives {"target": [...]}
     * with camel-cased keys.
     */
    class GetSubsOrdersResponse implements IFtHttpCallBack {

        UnityGetSubsOrdersCallback getSubOrdersCallback;

        public GetSubsOrdersResponse(UnityGetSubsOrdersCallback cb){
            this.getSubOrdersCallback = cb;
        }

        @Override
        public void onResponse(int code, FtRequest request, FtResponse response, String error) {

			LogUtil.print("getSubOrders >> \n"+response);

        	// With no callback there is nobody to report to, so the reply is only logged.
        	if( null==getSubOrdersCallback ) {
        		return;
			}

            try {
                if( code != 200 ) {
                    // 异常
                    getSubOrdersCallback.onFailed(""+code);
                    return;
                }

                if( response==null ) {
                    getSubOrdersCallback.onFailed("-102");
                    return;
                }

                String body = response.getBody();

                if(TextUtils.isEmpty(body)) {
                    getSubOrdersCallback.onFailed("-103");
                    return;
                }

                JSONObject js = new JSONObject(body);

                boolean status = js.getBoolean("status");
                // error_code is read before status is checked, so a reply without it fails with
                // "-3000" even when status is true.
                String errorCode = js.getString("error_code");

                if (status == false) {
                    getSubOrdersCallback.onFailed(errorCode);
                    return;
                } else {
                    JSONArray data = js.getJSONArray("data");
                    LogUtil.print("getSubOrders >> data\n" + data.toString(4));
                    // 把json下划线格式数据转换成小驼峰命名数据
                    JSONArray jsonArray = JSONUtil.lineToHump(data);
                    LogUtil.print("getSubOrders >> data-lineToHump\n" + jsonArray.toString(4));
                    js = new JSONObject();//清空原有数据，重新put新驼峰数据
                    js.put("target",jsonArray);
                    getSubOrdersCallback.onSuccess(js.toString());
                    return;

                }
            } catch (JSONException e) {
                // json异常
                e.printStackTrace();
                getSubOrdersCallback.onFailed("-3000");
                return;
            }

        }
    }

}
