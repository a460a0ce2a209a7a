/*
 * Starts every form POST to the SDK's servers and holds what the request layer shares: one
 * instance, a cached thread pool, the timeout, the AES key and the error codes. postV2 hands out a
 * fresh builder and adds the session id when asked to, and resolve swaps a url's scheme, host and
 * port for a configured base.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.status.TwBaseInfo;

import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point of the SDK's HTTP layer: postV2() starts a form POST to one of the SDK's servers.
 */
public class TwHttpUtils {
    /** The protocol's 16-byte AES key for encrypted forms. */
    static final String AES_KEY = "Eltator#SdkV2022";
    static final int TIMEOUT_MS = 10000;
    /** onError code of a request that never got an HTTP reply. */
    public static final int ERROR_NETWORK = -1;
    /** onError code of a 200 reply whose body is not the expected JSON. */
    public static final int ERROR_PARSE = -2;
    /**
     * Setting: when set (such as http://127.0.0.1:18080), it replaces the scheme, host and port of
     * every request url.
     */
    public static final String API_BASE_PROPERTY = "eltator.api.base";

    /**
     * Created when the class loads, so getInstance always returns this one object.
     */
    private static final TwHttpUtils INSTANCE = new TwHttpUtils();

    /**
     * A cached pool reuses idle threads and makes new ones with no upper limit on their count.
     */
    final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private TwHttpUtils() {
    }

    public static TwHttpUtils getInstance() {
        return INSTANCE;
    }

    public PostFormV2Builder postV2() {
        return postV2(true);
    }

    public PostFormV2Builder postV2(boolean withSession) {
        PostFormV2Builder builder = new PostFormV2Builder();
        // Every call made once the SDK is set up carries the logged-in user's session id, when
        // there is one; the backup-domain and init-before calls come before that and send none.
        if (withSession && TwBaseInfo.gSessionObj != null) {
            builder.addParams("sessionid", TwBaseInfo.gSessionObj.getSessionid());
        }
        return builder;
    }

    /**
     * A malformed url throws from new URL, whether or not the property is set.
     */
    static String resolve(String url) throws Exception {
        String base = System.getProperty(API_BASE_PROPERTY);
        // Without the property, or with it empty, every url is used exactly as given.
        if (base == null || base.isEmpty()) {
            return url;
        }
        // getFile keeps the path and query, so a base followed by /v2022/login?x=1 gives the base
        // plus /v2022/login?x=1. A base that ends in a slash would give a doubled slash.
        return base + new URL(url).getFile();
    }
}
