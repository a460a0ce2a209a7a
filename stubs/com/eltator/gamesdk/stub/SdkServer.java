package com.eltator.gamesdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game SDK's servers (the account, business and log hosts), a sign-in and billing
 * service that is not rebuilt here. One HTTP server on 127.0.0.1 answers every path the SDK posts
 * to: accounts and sessions live in memory, an order is unpaid unless a test has called
 * setPaid(true), and the decrypted fields of every request are kept for reading.
 */
public class SdkServer {
    /** The protocol's AES key, the same one the SDK encrypts its forms with. */
    private static final String AES_KEY = "Eltator#SdkV2022";

    private final HttpServer mServer;
    /** Account name to the MD5 of its password. */
    private final Map<String, String> mAccounts = new HashMap<String, String>();
    private final Map<String, Long> mUids = new HashMap<String, Long>();
    private final Map<String, String> mPhones = new HashMap<String, String>();
    /** Session id to account name. */
    private final Map<String, String> mSessions = new HashMap<String, String>();
    private final Map<String, List<Map<String, String>>> mRequests = new HashMap<String, List<Map<String, String>>>();
    private long mNextUid = 10001;
    private boolean mPaid;

    private SdkServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] reply;
                try {
                    Map<String, String> fields = readFields(exchange.getRequestBody());
                    reply = answer(exchange.getRequestURI().getPath(), fields).toString().getBytes("UTF-8");
                } catch (Exception e) {
                    reply = ("bad request: " + e).getBytes("UTF-8");
                    exchange.sendResponseHeaders(400, reply.length);
                    exchange.getResponseBody().write(reply);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        mServer.start();
    }

    /** Starts the server on the given port, or on a free one with 0. */
    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    /** The value for the setting eltator.api.base. */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Whether orders are paid from now on. */
    public synchronized void setPaid(boolean paid) {
        mPaid = paid;
    }

    /** The decrypted fields of each request that reached the path (such as /v2022/login). */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = mRequests.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
    }

    private static Map<String, String> readFields(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (!fields.containsKey("data")) {
            return fields;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"));
        JSONObject json = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(fields.get("data"))), "UTF-8"));
        Map<String, String> plain = new HashMap<String, String>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            plain.put(key, json.getString(key));
        }
        return plain;
    }

    private synchronized JSONObject answer(String path, Map<String, String> f) throws Exception {
        if (!mRequests.containsKey(path)) {
            mRequests.put(path, new ArrayList<Map<String, String>>());
        }
        mRequests.get(path).add(f);
        String call = path.substring(path.lastIndexOf("/v2022/") + "/v2022/".length());
        if (call.equals("register")) {
            if (mAccounts.containsKey(f.get("uname"))) {
                return error(1002, "账号已存在");
            }
            return create(f.get("uname"), md5(f.get("pwd"))).put("uname", f.get("uname"));
        } else if (call.equals("fast_register")) {
            String name = "tw" + mNextUid;
            String pwd = UUID.randomUUID().toString().substring(0, 8);
            return create(name, md5(pwd)).put("uname", name).put("pwd", pwd);
        } else if (call.equals("login")) {
            // type 2: the password comes as its MD5 already.
            String hash = "2".equals(f.get("type")) ? f.get("pwd") : md5(f.get("pwd"));
            String stored = mAccounts.get(f.get("uname"));
            if (stored == null) {
                create(f.get("uname"), hash);
            } else if (!stored.equals(hash)) {
                return error(1001, "密码错误");
            }
            return openSession(f.get("uname"));
        } else if (call.equals("check_login_phone_code")) {
            return openSession(account(f.get("phone")));
        } else if (call.equals("once_login")) {
            return openSession(account("once_" + f.get("process_id")));
        } else if (call.equals("wx_login")) {
            return openSession(account("wx_" + f.get("code")));
        } else if (call.equals("change_password")) {
            String stored = mAccounts.get(f.get("username"));
            if (stored == null) {
                return error(1004, "账号不存在");
            }
            if (f.containsKey("password") && !stored.equals(md5(f.get("password")))) {
                return error(1001, "密码错误");
            }
            mAccounts.put(f.get("username"), md5(f.get("new_password")));
            return ok();
        } else if (call.equals("search_account")) {
            StringBuilder found = new StringBuilder();
            for (String name : f.get("userList").split(",")) {
                if (mAccounts.containsKey(name)) {
                    found.append(found.length() > 0 ? "," : "").append(name);
                }
            }
            return found.length() == 0 ? error(1005, "没有可用账号") : ok().put("userList", found.toString());
        } else if (call.equals("bind_phone")) {
            mPhones.put(f.get("username"), f.get("phone"));
            return ok();
        } else if (call.equals("check_phone")) {
            String phone = mPhones.get(f.get("user_name"));
            return ok().put("phone", phone == null ? "" : phone);
        } else if (call.equals("order/pay")) {
            return mPaid ? ok().put("order_id", f.get("order_id")) : error(2001, "订单未支付");
        }
        return sessionCall(call, f);
    }

    /** The calls that need a live session; every other path is answered with success. */
    private JSONObject sessionCall(String call, Map<String, String> f) throws Exception {
        String session = call.equals("user/account_up") ? f.get("uid") : f.get("sessionid");
        String name = mSessions.get(session);
        boolean needsSession = call.equals("user_info") || call.equals("login_confirm") || call.equals("log_out")
                || call.equals("reset_password") || call.equals("reset_password_code_check")
                || call.startsWith("user/cancel_submit") || call.equals("user/account_up");
        if (!needsSession) {
            return ok();
        }
        if (name == null) {
            return error(1003, "登录已失效，请重新登录");
        }
        if (call.equals("log_out")) {
            mSessions.remove(session);
        } else if (call.equals("reset_password")) {
            mAccounts.put(name, md5(f.get("new_password")));
        } else if (call.startsWith("user/cancel_submit")) {
            mAccounts.remove(name);
            mSessions.values().removeAll(Collections.singleton(name));
        } else if (call.equals("user/account_up")) {
            mAccounts.remove(name);
            mAccounts.put(f.get("new_uname"), md5(f.get("new_password")));
            mUids.put(f.get("new_uname"), mUids.remove(name));
            mSessions.put(session, f.get("new_uname"));
        } else if (call.equals("user_info")) {
            return user(name).put("sessionid", session);
        }
        return ok();
    }

    private String account(String name) {
        if (!mAccounts.containsKey(name)) {
            create(name, "");
        }
        return name;
    }

    private JSONObject create(String name, String hash) {
        mAccounts.put(name, hash);
        mUids.put(name, mNextUid++);
        try {
            return ok().put("uid", mUids.get(name));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject openSession(String name) throws Exception {
        String session = UUID.randomUUID().toString().replace("-", "");
        mSessions.put(session, name);
        return user(name).put("sessionid", session);
    }

    private JSONObject user(String name) throws Exception {
        return ok().put("uid", mUids.get(name)).put("uname", name).put("token", md5(name + mAccounts.get(name)));
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("errorCode", 0).put("errorMessage", "");
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("errorCode", code).put("errorMessage", message);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
