package com.qihoo360.bobao.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpClientTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // echoes the method, query and body; /fail answers 500, /text a body that isn't JSON
        server.createContext("/", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            for (int b; (b = in.read()) != -1; ) body.write(b);
            JSONObject echo = new JSONObject();
            echo.put("method", ex.getRequestMethod());
            echo.put("query", ex.getRequestURI().getRawQuery());
            echo.put("body", body.toString("UTF-8"));
            String path = ex.getRequestURI().getPath();
            byte[] out = (path.equals("/text") ? "<html>" : echo.toJSONString()).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(path.equals("/fail") ? 500 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void requestsSendTheParamsAndParseTheAnswer() {
        HttpClient http = HttpClient.getInstance(RuntimeEnvironment.getApplication());
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("q", "漏洞 a&b");

        JSONObject get = http.request(base + "/appservice/search", params);
        assertEquals("GET", get.getString("method"));
        assertEquals("q=%E6%BC%8F%E6%B4%9E+a%26b", get.getString("query"));

        JSONObject post = http.post(base + "/appservice/feedback", params);
        assertEquals("POST", post.getString("method"));
        assertEquals("q=%E6%BC%8F%E6%B4%9E+a%26b", post.getString("body"));

        assertNull(http.request(base + "/fail", params));
        assertNull(http.request(base + "/text", null));
        server.stop(0);
        assertNull(http.post(base + "/appservice/feedback", params));
    }
}
