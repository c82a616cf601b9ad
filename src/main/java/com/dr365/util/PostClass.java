/*
 * Sends one blocking HTTP request with form-encoded parameters over HttpURLConnection and returns
 * the whole response body as UTF-8 text, or "" on any failure.
 */
package com.dr365.util;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class PostClass {
    /** Sends params form-encoded and gives back the body, or "" on any failure. */
    public String httpPost(String url, String method, List<NameValuePair> params, int timeout) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair p : params) {
                // Pairs are joined with &, and each name and value is percent-encoded; for example
                // tz=Europe/Istanbul is sent as tz=Europe%2FIstanbul.
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod(method);
            // The same timeout applies to connecting and to each read separately.
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = con.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // For a status of 400 or above, getInputStream throws. The catch turns that into "",
            // the same result as a timeout.
            try (InputStream in = con.getInputStream()) {
                byte[] buf = new byte[4096];
                // Reads 4096-byte chunks until read returns -1.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            // The body is decoded only after all bytes are collected, so a multi-byte character
            // split across two chunks still decodes correctly.
            return body.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
