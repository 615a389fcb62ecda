// Stand-in for the VolleyPlus library (not served): a request whose reply body is read as a String
// (in the charset the reply names, else UTF-8).
package com.android.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Reads the reply body as text in the charset named by the Content-Type header, falling back to
 * UTF-8, and passes it to the listener if one was given.
 */
public class StringRequest extends Request<String> {
    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected String parseNetworkResponse(NetworkResponse response) {
        Charset charset = StandardCharsets.UTF_8;
        for (Map.Entry<String, String> h : response.headers.entrySet()) {
            if (h.getKey().equalsIgnoreCase("Content-Type")) {
                for (String part : h.getValue().split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equalsIgnoreCase("charset") && Charset.isSupported(kv[1].trim())) {
                        charset = Charset.forName(kv[1].trim());
                    }
                }
            }
        }
        return new String(response.data, charset);
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
