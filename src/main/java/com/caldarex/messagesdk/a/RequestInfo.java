/*
 * Mutable description of one request for HttpTask: URL, method flag, retry count and a
 * check-format string. HttpTask sends any method other than METHOD_GET as POST.
 */
package com.caldarex.messagesdk.a;

public class RequestInfo {
    private String url;
    private String checkFormat;
    private int method = METHOD_GET;
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;
    /**
     * Resends HttpTask may make after a failed first send. It is public, so it can be set directly
     * or through setMaxRetries.
     */
    public int maxRetries = 0;

    public RequestInfo(String url, int method, String checkFormat) {
        this.url = url;
        this.checkFormat = checkFormat;
        this.method = method;
    }

    public RequestInfo(int method, String checkFormat) {
        this.checkFormat = checkFormat;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCheckFormat() {
        return checkFormat;
    }

    public void setCheckFormat(String checkFormat) {
        this.checkFormat = checkFormat;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }
}
