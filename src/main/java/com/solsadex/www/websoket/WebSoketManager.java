/*
 * Keeps one websocket client for the app and sends protobuf requests over it, with per-request
 * timeouts and reconnects. init opens or keeps the connection. request then runs each registered
 * filter on the builder, records it in RTSResponseHandler.requests, sends its bytes and schedules
 * a TIMEOUT on a background handler thread. Binary frames are parsed into Responses, which drop
 * their rid's timeout listener and go to the handler given to init. Local closes not made by
 * closeConnect schedule reconnects on mHandler, and a close by the server becomes a KICK_OUT
 * message.
 */
package com.solsadex.www.websoket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.solsadex.www.context.ApplicationContext;
import com.solsadex.www.logical.RTSException;
import com.solsadex.www.logical.RTSResponseHandler;
import com.solsadex.www.utils.LogUtil;
import com.solsadex.www.websoket.protobuf.RequestOuterClass;
import com.solsadex.www.websoket.protobuf.ResponseOuterClass;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class WebSoketManager {
    private final String TAG = this.getClass().getSimpleName();
    private static RTSWebsoket client;
    /**
     * Created on the thread that first calls getInstance, so that thread needs a Looper; reconnect
     * tasks run on it.
     */
    private Handler mHandler = new Handler();
    private Handler responseHandler;
    private WsStatus mStatus;
    private String url;
    /**
     * Counts attempts since the last open; cancelReconnect, also called from onOpen, resets it to
     * 0.
     */
    private int reconnectCount = 0;//重连次数
    /**
     * Delay for attempts 1 to 3 is minInterval; later ones use minInterval times (count - 2),
     * capped at maxInterval. With both at 3000, attempt 5 computes 9000 and is cut back to 3000.
     */
    private long minInterval = 3000;//重连最小时间
    private long maxInterval = 3000;//重连最大时间
    private TimeoutHandler timeoutHandler;
    private long timeout = 30000;
    private TimeoutHandlerThread timeoutHandlerThread;

    /**
     * Passed in seconds to setConnectionLostTimeout for clients that init builds.
     */
    private int connectionLostTimeout = 15;//心跳时间15秒
    /**
     * Cleared by closeConnect so a pending reconnect task returns without connecting.
     */
    private boolean needReconnection = true;//是否需要重新链接
    /**
     * Close code that closeConnect uses; onClose skips reconnecting when it sees it.
     */
    private static final int CLOSE_CONNECT = -1000;

    /**
     * Applied in insertion order to every request before it is recorded and sent.
     */
    private ArrayList<IWebsoketRequestFilter> requestFilters = new ArrayList<>();

    public void addRequestFilter(IWebsoketRequestFilter filter){
        requestFilters.add(filter);
    }

    /**
     * Maps rid to listener. The response or the timeout removes the entry, whichever comes first,
     * so onTimeOut fires at most once per rid. Synchronized, as the caller's, socket and timeout
     * threads all change it.
     */
    private Map<String, TimeoutListener> timeoutListenerHashMap = Collections.synchronizedMap(new HashMap<String, TimeoutListener>());

    /**
     * 连接状态
     */
    public enum WsStatus {
        CONNECT_SUCCESS,//连接成功
        CONNECT_FAIL,//连接失败
        CONNECTING,//正在连接
    }

    class TimeoutHandler extends Handler {
        public static final int TIMEOUT = 1;

        public TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // A TIMEOUT for a rid that onResponse already removed finds no listener and does
            // nothing, so onTimeOut fires at most once.
            if (msg.what == TIMEOUT) {
                String rid = "" + msg.obj;

                TimeoutListener listener = timeoutListenerHashMap.remove(rid);
                if (listener != null) {
                    listener.onTimeOut();
                }
            }

        }

    }

    public class TimeoutHandlerThread extends HandlerThread {
        public TimeoutHandlerThread(String name) {
            super(name);
        }

    }

    /**
     * Runs on mHandler after the delay: builds a client with freshly signed headers when none
     * exists, else reconnects the existing one.
     */
    private Runnable mReconnectTask = new Runnable(){
        @Override
        public void run() {
            LogUtil.print("JWebSocketClient needReconnection == " + needReconnection+(needReconnection?"可以重连" : "重连已关闭"));
            if(!needReconnection){
                return;
            }
            if (client == null) {
                LogUtil.print("JWebSocketClient client == null，创建连接");
                client = new RTSWebsoket(URI.create(url), WebSoketHeader.getInstance().getHeader(ApplicationContext.archiveId));
                client.connect();
            } else {
                LogUtil.print(client.toString()+"-JWebSocketClient client != null，进行重连");
                try {
                    client.reconnect();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    };



    private WebSoketManager() {

    }

    private static class WebSoketManagerHolder {
        private static final WebSoketManager INSTANCE = new WebSoketManager();
    }

    public static final WebSoketManager getInstance() {
        return WebSoketManagerHolder.INSTANCE;
    }

    public void init(String url , Handler handler) {

        try {
            // An open, successful connection signed for the current archive id is kept, and only
            // the response handler is swapped.
            if(client!=null && client.isOpen() && getStatus() == WsStatus.CONNECT_SUCCESS &&
                    client.httpHeaders!=null && client.httpHeaders.get("archive_id")!=null && client.httpHeaders.get("archive_id").equals(ApplicationContext.archiveId)) {
                LogUtil.print("已有连接: archive_id = " + client.httpHeaders.get("archive_id"));
                this.responseHandler = handler;
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        closeConnect();
        // closeConnect has just cleared this flag, so it must be set again after that call.
        needReconnection = true;//允许重连
        this.responseHandler = handler;
        this.url = url;

        URI uri = URI.create(url);
        // Headers are signed here, so this client's timestamp and archive id stay fixed until it
        // is replaced.
        client = new RTSWebsoket(uri,  WebSoketHeader.getInstance().getHeader(ApplicationContext.archiveId));
        client.setConnectionLostTimeout(connectionLostTimeout);
        client.connect();

    }

    public boolean isConnected(){
        return client != null && client.isOpen();
    }

    /**
     * 关闭websoket重连机制
     */
    public void cancelReconnect() {

        reconnectCount = 0;
        mHandler.removeCallbacks(mReconnectTask);
        LogUtil.print("关闭重连操作");
    }

    /**
     * 摧毁连接，彻底关闭
     */
    public void closeConnect() {
        try {
            if (client != null) {
                client.closeConnection(CLOSE_CONNECT, "user close the connect.");
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Nulled in finally so even a failed close leaves no client, and reconnect() then
            // returns at its null check.
            client = null;
        }

        needReconnection = false;
        cancelReconnect();

        // Pending requests get no onTimeOut after a close.
        timeoutListenerHashMap.clear();
    }

    class RTSWebsoket extends WebSocketClient {
        Map<String, String> httpHeaders;

        public RTSWebsoket(URI serverUri) {
            super(serverUri, new Draft_6455());
        }

        public RTSWebsoket(URI serverUri, Map<String, String> httpHeaders) {
            super(serverUri, httpHeaders);
            this.httpHeaders = httpHeaders;
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            LogUtil.print(toString() + "-JWebSocketClient onOpen()");
            setStatus(WsStatus.CONNECT_SUCCESS);
            // Resetting the count lets the next outage start again from the first attempt.
            cancelReconnect();
        }

        @Override
        public void onMessage(String message) {
            LogUtil.print(toString() + "-JWebSocketClient onMessage(String)");
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            try {
                LogUtil.print(toString() + "-JWebSocketClient onMessage(ByteBuffer) = " + new String(bytes.array()));
            }catch(Exception e){
                e.printStackTrace();
            }
            //返回响应信息
            ResponseOuterClass.Response response = null;

            try{
                // A frame that isn't a valid Response is dropped, so its request is settled only
                // by its timeout.
                response = ResponseOuterClass.Response.parseFrom(bytes.array());
            }catch(InvalidProtocolBufferException e){
                e.printStackTrace();
                return;
            }
            onResponse(response);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            LogUtil.print(toString() + "-JWebSocketClient onClose() "+code+" | " + reason+" | "+remote);
            setStatus(WsStatus.CONNECT_FAIL);
            //websoket关闭，非手动关闭且非远端关闭时断线重连
            if (code != CLOSE_CONNECT && !remote) {
                // A local drop, e.g. code 1006 with remote false, schedules a reconnect; a close
                // from closeConnect or from the server does not.
                reconnect();//断线重连
            }
            // The server closed this device's socket: the response handler tells the kick-out listener.
            if (remote && responseHandler != null) {
                // arg1 carries the close code and obj the reason.
                responseHandler.obtainMessage(RTSResponseHandler.KICK_OUT, code, 0, reason).sendToTarget();
            }
        }

        @Override
        public void onError(Exception ex) {
            ex.printStackTrace();
            LogUtil.print(toString() + "-JWebSocketClient onError() ex = "+ex.getMessage());
            // Only marks failure; any reconnect comes from onClose.
            setStatus(WsStatus.CONNECT_FAIL);
        }
    }

    private void onResponse(ResponseOuterClass.Response response) {

        // Removing the listener first means a TIMEOUT that fires later finds nothing to call.
        timeoutListenerHashMap.remove(response.getRid());

        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(TimeoutHandler.TIMEOUT, response.getRid());
        }


        if (responseHandler != null) {
            // Sent with what left at 0 and the parsed Response as obj.
            Message message = Message.obtain();
            message.obj = response;
            responseHandler.sendMessage(message);
        }
    }

    /**
     * 发送请求
     */
    public boolean request(RequestOuterClass.Request.Builder task) throws RTSException {

        // Filters change the builder in place, so their return values go unused.
        for(IWebsoketRequestFilter filter : requestFilters){
            filter.requestFilter(task);
        }

        // Recorded by rid before the connection check, so the record exists even when code 204 is
        // thrown.
        RTSResponseHandler.getInstance().requests.put(task.getRid(), task);
        RequestOuterClass.Request request = task.build();
        LogUtil.print("request :  " + request.toString());

        if (client==null || !client.isOpen()) {
            LogUtil.print("websoket 没有连接.");
            throw new RTSException(204, "no websoket link.");
        }

        try {
            client.send(request.toByteArray());

            // The timeout thread and handler start on the first successful send and are reused
            // after that.
            if (timeoutHandler == null) {
                timeoutHandlerThread = new TimeoutHandlerThread("TimeoutHandlerThread");
                timeoutHandlerThread.start();
                timeoutHandler = new TimeoutHandler(timeoutHandlerThread.getLooper());
            }
            Message message;
            message =  Message.obtain();
            message.what = TimeoutHandler.TIMEOUT;
            message.obj = task.getRid();
            // One TIMEOUT per send, carrying the rid and fired after timeout ms.
            timeoutHandler.sendMessageDelayed(message, timeout);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RTSException(203, e.getMessage());
        }

    }

    /**
     * 发送请求
     *
     * @param task
     * @param listener  （超时监听）
     */
    public boolean request(RequestOuterClass.Request.Builder task, TimeoutListener listener) throws RTSException {
        // Registered before sending so a fast response or timeout already finds it.
        timeoutListenerHashMap.put(task.getRid(), listener);
        return request(task);
    }

    public interface TimeoutListener {
        public void onTimeOut();
    }


    public WsStatus getStatus() {
        // Null until a socket callback or reconnect sets a status.
        return mStatus;
    }

    private void setStatus(WsStatus mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * 开启重连
     */
    public void reconnect() {

        // No scheduling when there is no client, it is open, or a reconnect is already pending;
        // CONNECTING holds until a socket callback changes the status.
        if(client==null){
            return;
        }

        if(client.isOpen()){
            return;
        }

        if(getStatus() == WsStatus.CONNECTING){
            return;
        }
        reconnectCount++;
        setStatus(WsStatus.CONNECTING);

        long reconnectTime = minInterval;
        if (reconnectCount > 3) {
            //重连次数大于3启动重连间隔递增机制
            reconnectTime = minInterval * (reconnectCount - 2);
            if (reconnectTime>maxInterval){
                reconnectTime = maxInterval;
            }
        }
        LogUtil.print(String.format("准备开始第%d次重连,重连间隔%d -- url:%s", reconnectCount, reconnectTime, url));
        // Posting the one Runnable field lets cancelReconnect remove it by reference.
        mHandler.postDelayed(mReconnectTask, reconnectTime);
    }

    /**
     * 准备发送ping
     */
    public void sendPing(){
        LogUtil.print("准备ping");

        // Pings only an open client; otherwise it just logs.
        if (client!=null && client.isOpen()) {
            client.sendPing();
        }else{
            LogUtil.print("JWebSocketClient websoket 没有连接.");
        }
    }
}
