/*
 * Tests the shared HTTP layer against a JDK HttpServer on a free port. One handler chooses by
 * path: /fail answers 500, /redirect answers 302, /cut/ breaks off its body, /file/ and /held/
 * return fixed content (/held/ waits for release), and any other path echoes the request as JSON.
 * Service calls go through FtRetrofit and @FtPost interfaces; GETs and downloads run as
 * FtHttpGetThread and FtHttpDownloadThread tasks. Answers are collected either through an
 * IFtHttpCallBack into a blocking queue or as Handler messages. The server and the two latches are
 * shared by the whole class.
 */
package com.sydatix.www.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared HTTP layer's service calls, GETs and downloads against a server that echoes what it receives. */
@RunWith(RobolectricTestRunner.class)
public class FtHttpTest {

    /**
     * keys name the JSON body fields for the leading arguments in order; the trailing callback or
     * int is not part of the body.
     */
    interface DemoApi {
        @FtPost(path = "/svc", keys = {"user_id", "orders"})
        void send(String userId, JSONArray orders, IFtHttpCallBack callBack);

        @FtPost(path = "/svc", keys = {"user_id"})
        void tagged(String userId, int handleTag);
    }

    static HttpServer server;
    static String base;
    /** A request under /held/ is answered once release is counted down; arrived tells it came. */
    static final CountDownLatch arrived = new CountDownLatch(1);
    /**
     * A one-count latch cannot be reset, so only one request under /held/ can be held and released
     * in this class.
     */
    static final CountDownLatch release = new CountDownLatch(1);

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The request body is read in full before answering, so the echo can return it as raw.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out;
            int code = 200;
            if (path.startsWith("/fail")) {
                code = 500;
                // The server's "{}" body is not passed through; the client answers its own body
                // with msg "post failed".
                out = "{}".getBytes();
            } else if (path.equals("/redirect")) {
                // The Location header points back to this server's /landing, so a followed
                // redirect reaches the echo branch.
                exchange.getResponseHeaders().set("Location", base + "/landing");
                code = 302;
                out = new byte[0];
            } else if (path.startsWith("/cut/")) {
                // the body breaks off: part of a chunked body, then the connection is dropped
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write("file-".getBytes());
                exchange.getResponseBody().flush();
                throw new IllegalStateException("connection dropped");
            } else if (path.startsWith("/file/") || path.startsWith("/held/")) {
                if (path.startsWith("/held/")) {
                    arrived.countDown();
                    try {
                        // await gives up after 10 s and the response is sent anyway, so a test
                        // that never calls release does not hang the server.
                        release.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                out = "file-content".getBytes();
            } else {
                // The echo is built by concatenation, so a missing query or header shows as the
                // text "null"; JSONObject.quote keeps the raw body a valid JSON string.
                out = ("{\"path\":\"" + path + "\",\"query\":\"" + exchange.getRequestURI().getQuery() + "\",\"method\":\"" + exchange.getRequestMethod() + "\",\"sign\":\""
                        + exchange.getRequestHeaders().getFirst("sign") + "\",\"game\":\"" + exchange.getRequestHeaders().getFirst("X-Game")
                        + "\",\"raw\":" + JSONObject.quote(body) + "}").getBytes(StandardCharsets.UTF_8);
            }
            // A length of -1 tells HttpServer there is no body, which is used for the 302.
            exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    static class Answer {
        int code;
        FtResponse response;
        Thread thread;
    }

    static IFtHttpCallBack into(final BlockingQueue<Answer> answers) {
        return (code, request, response, ext) -> {
            Answer a = new Answer();
            a.code = code;
            a.response = response;
            // The answering thread is recorded so a test can check that callbacks do not run on
            // the main looper.
            a.thread = Thread.currentThread();
            answers.add(a);
        };
    }

    static IFtHttpCommParams params(final String key, final Object value) {
        // The provider builds a fresh one-entry map each time it is asked.
        return () -> {
            Map<String, Object> map = new HashMap<>();
            map.put(key, value);
            return map;
        };
    }

    @Test
    public void serviceCallPostsSignedJsonWithCommonParamsAndAnswersTheCallback() throws Exception {
        FtRetrofit retrofit = FtRetrofit.getConnection(base + "/first")
                .setConnectTimeoutMills(5000)
                .setHeaderSign(new ISignWay() {
                    @Override
                    public String getSignName() {
                        return "sign";
                    }

                    @Override
                    public String getSign(JSONObject body) {
                        // The sign is the hex of the body's hashCode and goes out in the "sign"
                        // header.
                        return Integer.toHexString(body.toString().hashCode());
                    }
                })
                .addCommonparams("device", params("model", "pixel"))
                .addCommonparams(params("app_id", "9"))
                .addHttpHeader(() -> {
                    Map<String, String> header = new HashMap<>();
                    header.put("X-Game", "g1");
                    return header;
                });
        DemoApi api = retrofit.creatService(DemoApi.class);
        BlockingQueue<Answer> first = new LinkedBlockingQueue<>();
        BlockingQueue<Answer> second = new LinkedBlockingQueue<>();

        api.send("u1", new JSONArray().put("o1").put("o2"), into(first));
        // The URL is the one at the call: a change right after it reaches only later calls.
        retrofit.setBaseUrl(base + "/second");
        api.send("u2", new JSONArray(), into(second));

        // The URL is fixed when send is called, so the first call still reaches /first/svc.
        Answer a = first.poll(10, TimeUnit.SECONDS);
        assertEquals(200, a.code);
        assertNotSame(Looper.getMainLooper().getThread(), a.thread);
        JSONObject echo = new JSONObject(a.response.getBody());
        assertEquals("/first/svc", echo.getString("path"));
        assertEquals("POST", echo.getString("method"));
        assertEquals("g1", echo.getString("game"));
        JSONObject sent = new JSONObject(echo.getString("raw"));
        assertEquals("u1", sent.getString("user_id"));
        assertEquals("o2", sent.getJSONArray("orders").getString(1));
        assertEquals("9", sent.getString("app_id"));
        assertEquals("pixel", sent.getJSONObject("device").getString("model"));
        // model appears only inside device, not at the top level.
        assertFalse(sent.has("model"));
        // The sign matches the hash of the raw body as received, so it is computed over the exact
        // text that is sent.
        assertEquals(Integer.toHexString(echo.getString("raw").hashCode()), echo.getString("sign"));

        assertEquals("/second/svc", new JSONObject(second.poll(10, TimeUnit.SECONDS).response.getBody()).getString("path"));
    }

    @Test
    public void trailingIntIsTheWhatOfTheResponseHandlersMessage() throws Exception {
        HandlerThread thread = new HandlerThread("answers");
        thread.start();
        final BlockingQueue<Message> messages = new LinkedBlockingQueue<>();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };
        // With no callback, the trailing int 1002 becomes msg.what and the FtResponse becomes
        // msg.obj.
        FtRetrofit.getConnection(base).setmResponseHandler(handler).creatService(DemoApi.class).tagged("u3", 1002);

        Message msg = messages.poll(10, TimeUnit.SECONDS);
        assertEquals(1002, msg.what);
        FtResponse response = (FtResponse) msg.obj;
        assertEquals(200, response.getCode());
        assertEquals("u3", new JSONObject(new JSONObject(response.getBody()).getString("raw")).getString("user_id"));
    }

    @Test
    public void failedPostsAnswerTheirCodeAndAMessage() throws Exception {
        BlockingQueue<Answer> answers = new LinkedBlockingQueue<>();
        FtRetrofit.getConnection(base + "/fail").creatService(DemoApi.class).send("u", new JSONArray(), into(answers));
        Answer a = answers.poll(10, TimeUnit.SECONDS);
        assertEquals(500, a.code);
        assertEquals("post failed", new JSONObject(a.response.getBody()).getString("msg"));

        // The port is bound and then closed, so nothing listens there and the connection fails;
        // the callback answers -101.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        FtRetrofit.getConnection("http://127.0.0.1:" + port).creatService(DemoApi.class).send("u", new JSONArray(), into(answers));
        assertEquals(-101, answers.poll(10, TimeUnit.SECONDS).code);
    }

    @Test
    public void getThreadAnswersCodeAndBodyAndFollowsARedirect() throws Exception {
        BlockingQueue<Answer> answers = new LinkedBlockingQueue<>();
        FtThreadPoolUtils.execute(new FtHttpGetThread(base + "/track?ev=show", into(answers)));
        Answer a = answers.poll(10, TimeUnit.SECONDS);
        assertEquals(200, a.code);
        JSONObject echo = new JSONObject(a.response.getBody());
        assertEquals("/track", echo.getString("path"));
        assertEquals("GET", echo.getString("method"));
        // getRequest answers the full URL including its query.
        assertEquals(base + "/track?ev=show", a.response.getRequest());

        // the JSON params go out as the query; the answer comes to the handler under its tag
        final BlockingQueue<Message> messages = new LinkedBlockingQueue<>();
        // The JSON params become the query ("ev=click"). run() executes on the test thread, and
        // the message is posted to the main looper, which is then idled so it is delivered.
        new FtHttpGetThread(base + "/track", new JSONObject().put("ev", "click"),
                new Handler(Looper.getMainLooper(), msg -> messages.add(Message.obtain(msg))), 7).run();
        shadowOf(Looper.getMainLooper()).idle();
        Message msg = messages.poll(10, TimeUnit.SECONDS);
        assertEquals(7, msg.what);
        assertEquals("ev=click", new JSONObject(((FtResponse) msg.obj).getBody()).getString("query"));

        // The 302 is followed to /landing and answers 200 with the landing echo.
        FtThreadPoolUtils.execute(new FtHttpGetThread(base + "/redirect", into(answers)));
        a = answers.poll(10, TimeUnit.SECONDS);
        assertEquals(200, a.code);
        assertEquals("/landing", new JSONObject(a.response.getBody()).getString("path"));
    }

    @Test
    public void downloadSavesTheFileUnderItsNameAndReportsThatPath() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        BlockingQueue<Answer> answers = new LinkedBlockingQueue<>();
        FtThreadPoolUtils.execute(new FtHttpDownloadThread(base + "/file/a.bin", dir.getPath(), "a.bin", into(answers)));
        Answer a = answers.poll(10, TimeUnit.SECONDS);
        assertEquals(200, a.code);
        File saved = new File(dir, "a.bin");
        // The success message sits at body.msg and names the saved path. No a.bin.temp remains
        // after the download.
        assertEquals("download success path:" + saved.getPath(),
                new JSONObject(a.response.getBody()).getJSONObject("body").getString("msg"));
        assertEquals("file-content", new String(Files.readAllBytes(saved.toPath())));
        assertFalse(new File(dir, "a.bin.temp").exists());

        // A non-http URL answers -102 and leaves the earlier a.bin in place.
        FtThreadPoolUtils.execute(new FtHttpDownloadThread("ftp://host/a.bin", dir.getPath(), "b.bin", into(answers)));
        assertEquals(-102, answers.poll(10, TimeUnit.SECONDS).code);
        assertTrue(saved.exists());
    }

    @Test
    public void aBodyThatBreaksOffIsAFailureAndNoDownloadIsSaved() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        BlockingQueue<Answer> answers = new LinkedBlockingQueue<>();
        // A body that breaks off answers -101 for a GET and for a download, and the download
        // leaves no d.bin.
        FtThreadPoolUtils.execute(new FtHttpGetThread(base + "/cut/track", into(answers)));
        assertEquals(-101, answers.poll(10, TimeUnit.SECONDS).code);
        FtThreadPoolUtils.execute(new FtHttpDownloadThread(base + "/cut/d.bin", dir.getPath(), "d.bin", into(answers)));
        assertEquals(-101, answers.poll(10, TimeUnit.SECONDS).code);
        assertFalse(new File(dir, "d.bin").exists());
    }

    @Test
    public void aFileAskedForTwiceAtOnceIsSavedWholeForBothCallers() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        BlockingQueue<Answer> answers = new LinkedBlockingQueue<>();
        FtThreadPoolUtils.execute(new FtHttpDownloadThread(base + "/held/c.bin", dir.getPath(), "first.bin", into(answers)));
        assertTrue(arrived.await(10, TimeUnit.SECONDS));
        // The second caller is queued behind the download in flight and answered from it.
        new FtHttpDownloadThread(base + "/held/c.bin", dir.getPath(), "second.bin", into(answers)).run();
        release.countDown();
        assertEquals(200, answers.poll(10, TimeUnit.SECONDS).code);
        assertEquals(200, answers.poll(10, TimeUnit.SECONDS).code);
        // Both names end up with the full content, although the server served one request.
        assertEquals("file-content", new String(Files.readAllBytes(new File(dir, "first.bin").toPath())));
        assertEquals("file-content", new String(Files.readAllBytes(new File(dir, "second.bin").toPath())));
    }
}
