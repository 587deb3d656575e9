/*
 * Sends one UTF-8 form POST to the chat server and returns the reply body as text, or null when
 * the status is not 200 or any I/O step fails. The tasks here call it from doInBackground, so the
 * blocking connect and read stay off the main thread.
 */
package com.oblania.schat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** Talks to the chat server. */
public class WebRequest {

    /**
     * Posts params to url as a UTF-8 form and returns the answer's body, or null when the request
     * fails. requestmethod 2, POST, is the only method the app uses.
     */
    public String makeWebServiceCall(String url, int requestmethod, HashMap<String, String> params) {
        // Every IOException, from encoding, connecting, writing or reading, ends in the null
        // return below, so callers test for null instead of catching.
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Pairs are joined with &; req=get and name=a b become "req=get&name=a+b", in
                // whatever order the HashMap yields them.
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // After 15 seconds without a connection or data the call throws a timeout, which is an
            // IOException, and so returns null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            // Bytes are gathered before decoding, so a multibyte UTF-8 character split across two
            // reads stays whole.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
