// Stand-in for the VolleyPlus library (not served): a request sent as multipart/form-data, made of
// the string params and files added to it; its reply is read as a String.
package com.android.volley.request;

import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SimpleMultiPartRequest extends StringRequest {
    private final String boundary = "----volley" + UUID.randomUUID().toString().replace("-", "");
    private final List<String[]> stringParams = new ArrayList<>();
    private final List<String[]> files = new ArrayList<>();
    private boolean fixedStreamingMode;

    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public SimpleMultiPartRequest addStringParam(String name, String value) {
        stringParams.add(new String[]{name, value});
        return this;
    }

    public SimpleMultiPartRequest addFile(String name, String filePath) {
        files.add(new String[]{name, filePath});
        return this;
    }

    public void setFixedStreamingMode(boolean fixedStreamingMode) {
        this.fixedStreamingMode = fixedStreamingMode;
    }

    @Override
    public boolean isFixedStreamingMode() {
        return fixedStreamingMode;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String[] p : stringParams) {
            write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                    + (p[1] == null ? "" : p[1]) + "\r\n");
        }
        for (String[] f : files) {
            File file = new File(f[1]);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0]
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                    + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
            body.write(Files.readAllBytes(file.toPath()));
            write(body, "\r\n");
        }
        write(body, "--" + boundary + "--\r\n");
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }
}
