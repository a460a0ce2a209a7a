/*
 * Sends one form POST on TwHttpUtils' executor and turns the outcome into at most one callback
 * call, posted to the main looper. The params are turned into JSON once, both to build the
 * encrypted body and to hand back in onError. A reply counts only with HTTP 200, and its body is
 * parsed by Gson into the callback's class. A parse failure or a null result is reported as
 * ERROR_PARSE, and any thrown exception as ERROR_NETWORK.
 */
package com.eltator.gamesdk.net.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * One built form POST. It runs off the main thread and its result reaches the callback on the
 * main thread.
 */
public class RequestCall {
    /**
     * One shared Gson; Gson instances are thread-safe, so concurrent requests can parse with it.
     */
    private static final Gson GSON = new Gson();

    private final String mUrl;
    private final Map<String, String> mParams;
    private final boolean mEncrypt;

    RequestCall(String url, Map<String, String> params, boolean encrypt) {
        mUrl = url;
        // Copied so that parameters added to the builder after build() do not change this request.
        mParams = new LinkedHashMap<String, String>(params);
        mEncrypt = encrypt;
    }

    /**
     * Sends the request and ignores the reply.
     */
    public void execute() {
        // With a null callback the request is still sent, but the reply is not parsed and fail
        // returns early.
        execute(null);
    }

    public <T> void execute(final BaseCallback<T> callback) {
        TwHttpUtils.getInstance().mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The same JSON text is the plaintext of the encrypted body and the params
                // reported on any failure.
                String params = new JSONObject(mParams).toString();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(TwHttpUtils.resolve(mUrl)).openConnection();
                    // The same timeout bounds connecting and each read; running out throws, which
                    // is reported as ERROR_NETWORK.
                    connection.setConnectTimeout(TwHttpUtils.TIMEOUT_MS);
                    connection.setReadTimeout(TwHttpUtils.TIMEOUT_MS);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(formBody(params).getBytes("UTF-8"));
                    out.close();
                    // Only 200 is read. Any other status, such as 500, yields a null reply and an
                    // onError whose code is 500 and whose message is "HTTP 500".
                    int code = connection.getResponseCode();
                    String reply = code == HttpURLConnection.HTTP_OK ? read(connection.getInputStream()) : null;
                    connection.disconnect();
                    if (reply == null) {
                        fail(callback, code, "HTTP " + code, params);
                        return;
                    }
                    // Without a callback there is no target type, so the reply is read but not
                    // parsed.
                    if (callback != null) {
                        T bean = null;
                        try {
                            // Gson returns null for an empty body and throws on malformed JSON;
                            // both end in ERROR_PARSE with the raw reply in the message.
                            bean = GSON.fromJson(reply, callback.mClass);
                        } catch (RuntimeException e) {
                            // reported below
                        }
                        if (bean == null) {
                            fail(callback, TwHttpUtils.ERROR_PARSE, "unreadable reply: " + reply, params);
                        } else {
                            deliver(callback, bean);
                        }
                    }
                } catch (Exception e) {
                    // Covers bad urls, connect and read failures, timeouts and cipher errors, with
                    // the exception's toString as the message.
                    fail(callback, TwHttpUtils.ERROR_NETWORK, e.toString(), params);
                }
            }
        });
    }

    /**
     * Encrypted, the fields leave as one field "data": the Base64 of AES/ECB/PKCS5Padding over
     * their JSON object.
     */
    private String formBody(String json) throws Exception {
        if (mEncrypt) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is TwHttpUtils.AES_KEY's UTF-8 bytes, so it must come to 16, 24 or 32 bytes
            // for AES to accept it.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(TwHttpUtils.AES_KEY.getBytes("UTF-8"), "AES"));
            // NO_WRAP keeps the Base64 on one line; it is then URL-encoded because +, / and = are
            // not safe in a form value.
            String data = Base64.encodeToString(cipher.doFinal(json.getBytes("UTF-8")), Base64.NO_WRAP);
            return "data=" + URLEncoder.encode(data, "UTF-8");
        }
        // Plain mode joins each key=value pair with &, in insertion order, so fields a=1 and b=x y
        // give a=1&b=x+y.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return body.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1; a blocking stream with a non-empty buffer does not return
        // 0, so the > 0 test ends only at end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // Decodes only after all bytes are gathered, so a multi-byte character split across two
        // buffers is still decoded correctly.
        return bytes.toString("UTF-8");
    }

    private <T> void deliver(final BaseCallback<T> callback, final T bean) {
        // Makes a new main-looper Handler per call, so onNext runs on the main thread after this
        // worker task has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onNext(bean);
            }
        });
    }

    /**
     * Posts onError with the url as stored, not the resolved one, plus the JSON params; a null
     * callback makes this do nothing.
     */
    private void fail(final BaseCallback<?> callback, final int ret, final String msg, final String params) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ret, msg, mUrl, params);
            }
        });
    }
}
