/*
 * Robolectric tests of HttpTask against a JDK HttpServer on a free loopback port. The server
 * records each request as its method, raw query and body, and answers every request with a
 * two-line body and the status held in replyCode. run builds a RequestInfo for the /msg path,
 * waits on the task's future and then drains the main looper before the Task's recorded code and
 * result are read. The tests cover where GET and POST put the data, how the reply's lines are
 * joined, and the retry after a failing status.
 */
package com.caldarex.messagesdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    private HttpServer server;
    /**
     * Filled on the server's handler thread; the tests read it only after the task's future has
     * returned.
     */
    private final List<String> seen = new ArrayList<String>();
    /**
     * Status sent with every reply; a test changes it before calling run.
     */
    private int replyCode = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which run reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                // A record looks like "GET a=1&b=2 " with a trailing space for the empty body. A
                // missing query prints as null.
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
                        + " " + body.toString("UTF-8"));
                byte[] reply = "line1\nline2".getBytes("UTF-8");
                exchange.sendResponseHeaders(replyCode, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static class Task extends HttpTask {
        final String data;
        /**
         * Starts at -100, a value no test expects, so a missing onResult shows up as a failed
         * assertEquals.
         */
        int code = -100;
        String result;

        Task(String data) {
            this.data = data;
        }

        @Override
        public String getRequestData() {
            return data;
        }

        @Override
        public void onResult(int code, String result) {
            this.code = code;
            this.result = result;
        }
    }

    private Task run(int method, String data, int maxRetries) throws Exception {
        RequestInfo info = new RequestInfo("http://127.0.0.1:" + server.getAddress().getPort() + "/msg", method, null);
        info.setMaxRetries(maxRetries);
        Task task = new Task(data);
        // get() waits for the request to end; idle then runs whatever is still queued on the main
        // looper before the Task is read.
        task.execute(info).get();
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    @Test
    public void getSendsDataAfterQuestionMarkAndHandsBodyToOnResult() throws Exception {
        Task task = run(RequestInfo.METHOD_GET, "a=1&b=2", 0);
        assertEquals("GET a=1&b=2 ", seen.get(0));
        assertEquals(200, task.code);
        // The newline is dropped: the two reply lines come back joined with nothing between them.
        assertEquals("line1line2", task.result);
    }

    @Test
    public void postSendsDataAsUtf8Body() throws Exception {
        Task task = run(RequestInfo.METHOD_POST, "{\"名\":1}", 0);
        // A POST carries no query, so the raw query prints as null, and the non-ASCII key must
        // arrive intact as UTF-8.
        assertEquals("POST null {\"名\":1}", seen.get(0));
        assertEquals(200, task.code);
    }

    @Test
    public void failingServerIsTriedTwiceAndResultSaysRetryFailed() throws Exception {
        replyCode = 500;
        // With maxRetries 0, the 500 reply is still requested twice, and onResult gets the status
        // with a suffix added to the body.
        Task task = run(RequestInfo.METHOD_GET, "x=1", 0);
        assertEquals(2, seen.size());
        assertEquals(500, task.code);
        assertTrue(task.result, task.result.endsWith(" + Retry failed "));
    }
}
