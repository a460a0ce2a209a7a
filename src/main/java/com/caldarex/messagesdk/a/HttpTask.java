/*
 * Runs one HTTP exchange off the main thread, retries it on failure, and hands the text result
 * back on the main thread. doInBackground passes the first RequestInfo to request. request calls
 * sendRequest, then calls it again after each one-second pause while it fails. onPostExecute then
 * calls onResult with the last HTTP status. The query or body comes from getRequestData, and
 * onResult receives the result. Both are empty hooks here, so a subclass supplies them.
 */
package com.caldarex.messagesdk.a;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTask extends AsyncTask<RequestInfo, Integer, String> {

    /**
     * Status of the last attempt that got a response; it stays 0 if every attempt threw first.
     */
    private int statusCode = 0;
    private int retryDelay = 1000;
    private int timeoutMs = 5000;

    protected String request(RequestInfo... params) {
        
        RequestInfo requestInfo = params[0];
        StringBuilder response = new StringBuilder();
        int retry = 0;

        try {
            boolean status = sendRequest(null, requestInfo, response);
            // Resends count from 0 and are compared with <=, so maxRetries 0 still allows one
            // resend, and maxRetries 2 allows three resends after the first send.
            while (!status && retry <= requestInfo.maxRetries) {
                // An interrupt here lands in the catch below, which returns the gathered text
                // without the failure marker.
                Thread.sleep(this.retryDelay);
                status = sendRequest(null, requestInfo, response);
                retry++;
                LogUtils.w("message-HttpUtils", "retry = "+retry);
            }
            // After all attempts fail, the text holds each attempt's exception message, since
            // non-200 replies add nothing, followed by this marker.
            if (!status) {
                response.append(" + Retry failed ");
            }

        } catch (Exception e) {

        }

        return response.toString();
    }

    public void onResult(int code, String result) {

    }

    public String getRequestData() {
        return null;
    }

    @Override
    protected String doInBackground(RequestInfo... requestInfos) {
        return this.request(requestInfos);
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        this.onResult(this.statusCode, result);
    }

    @Override
    protected void onPostExecute(String s) {
        this.handleResult(s);
    }

    /**
     * Returns true only for HTTP 200, after replacing the builder's contents with the body. Any
     * exception appends its text and returns false. Callers pass null; the parameter only holds
     * the connection that finally disconnects.
     */
    private boolean sendRequest(HttpURLConnection connection, RequestInfo requestInfo, StringBuilder stringBuilder) {
        boolean status = false;
        int responseCode = -1;

        byte[] bytes = null;

        try {
            URL url = null;
            if (requestInfo.getMethod() == RequestInfo.METHOD_GET) {
                String data = this.getRequestData();
                url = new URL(requestInfo.getUrl() + "?" + this.getRequestData());
                LogUtils.d("message-HttpUtils", "request GET data = " + data);
            } else { // POST
                url = new URL(requestInfo.getUrl());
                String post = this.getRequestData();
                bytes = post.getBytes("utf-8");
                LogUtils.d("message-HttpUtils", "request POST data = post = " + post);
            }
            LogUtils.d("message-HttpUtils", "url = " + url);
            connection = (HttpURLConnection) url.openConnection();
            // Android's connection turns a GET with output enabled into a POST.
            connection.setDoOutput(requestInfo.getMethod() != RequestInfo.METHOD_GET);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            if (requestInfo.getMethod() == RequestInfo.METHOD_GET) {
                connection.setRequestMethod("GET");
            } else {
                connection.setRequestMethod("POST");
            }

            connection.setReadTimeout(this.timeoutMs);
            connection.setConnectTimeout(this.timeoutMs);
            connection.connect();

            if (bytes != null && requestInfo.getMethod() != RequestInfo.METHOD_GET) {
                OutputStream out = connection.getOutputStream();
                DataOutputStream dos = new DataOutputStream(out);
                dos.write(bytes);
                dos.flush();
                dos.close();
                out.close();

            }

            // Other status codes leave status false and add nothing to the builder.
            responseCode = connection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Drops exception text left by earlier failed attempts, so a success returns only
                // the body.
                stringBuilder.delete(0, stringBuilder.length());
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line = null;


                // readLine strips line breaks, so a body with lines "a" and "b" comes back as
                // "ab".
                while ((line = br.readLine()) != null) {
                    stringBuilder.append(line);
                }

                status = true;
            }
            this.statusCode = responseCode;
            LogUtils.d("message-HttpUtils", "onResponse : responseCode = " + responseCode + " & response = " + stringBuilder);
        } catch (Exception e) {

            stringBuilder.append(e.toString());
            e.printStackTrace();

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }


        return status;
    }
}
