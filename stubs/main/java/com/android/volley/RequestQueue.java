// Stand-in for the VolleyPlus library (not served): sends each added request over HttpURLConnection
// on a small pool of background threads and delivers the reply or the error on the main thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "volley-network");
        t.setDaemon(true);
        return t;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Unlike VolleyPlus, which sends nothing until start() is called and serves cacheable requests
     * from its cache first, this stub hands each request to the pool at once and reads no cache.
     */
    public <T> Request<T> add(final Request<T> request) {
        executor.execute(() -> {
            NetworkResponse response;
            try {
                response = perform(request);
            } catch (VolleyError e) {
                mainHandler.post(() -> request.deliverError(e));
                return;
            } catch (IOException e) {
                mainHandler.post(() -> request.deliverError(new VolleyError(e)));
                return;
            }
            if (response.statusCode >= 400) {
                VolleyError error = new VolleyError(response);
                mainHandler.post(() -> request.deliverError(error));
                return;
            }
            T result = request.parseNetworkResponse(response);
            mainHandler.post(() -> request.deliverResponse(result));
        });
        return request;
    }

    private static NetworkResponse perform(Request<?> request) throws VolleyError, IOException {
        RetryPolicy policy = request.getRetryPolicy();
        while (true) {
            try {
                return send(request, policy.getCurrentTimeout());
            } catch (SocketTimeoutException e) {
                // Only timeouts are retried here, and the last one reaches the listener as a plain
                // VolleyError wrapping it, where VolleyPlus reports a TimeoutError.
                if (!policy.retry()) {
                    throw e;
                }
            }
        }
    }

    private static NetworkResponse send(Request<?> request, int timeoutMs) throws VolleyError, IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            connection.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
            byte[] body = request.getMethod() == Request.Method.POST ? request.getBody() : null;
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                if (request.isFixedStreamingMode()) {
                    connection.setFixedLengthStreamingMode(body.length);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        data.write(buffer, 0, n);
                    }
                }
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : connection.getHeaderFields().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) {
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            return new NetworkResponse(status, data.toByteArray(), headers);
        } finally {
            connection.disconnect();
        }
    }
}
