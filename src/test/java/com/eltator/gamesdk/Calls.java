/*
 * An InvocationHandler for test callbacks. of() makes a proxy of any interface that appends each
 * call to a synchronized list as {method name, args...}, and next() hands those records out in
 * arrival order, waiting for each one. waitUntil is the shared wait: it polls a condition while
 * moving the Robolectric main looper on in 20 ms steps, so callbacks posted there run on the test
 * thread. sent applies it to SdkServer.requests.
 */
package com.eltator.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltator.gamesdk.stub.SdkServer;

import java.lang.reflect.InvocationHandler;
import java.time.Duration;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Test helper: callbacks of any interface that record each call as its method name followed by
 * its arguments, and waiting on the main looper for what arrives from other threads.
 */
public class Calls implements InvocationHandler {
    /**
     * Synchronized because proxies may be called from request threads while the test thread reads
     * the list.
     */
    public final List<Object[]> list = Collections.synchronizedList(new ArrayList<Object[]>());
    /**
     * Count of records next has handed out; the next record is at this index.
     */
    private int mRead;

    @SuppressWarnings("unchecked")
    public <T> T of(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            // Object methods are answered here and not recorded: equals is identity, hashCode is 0
            // and toString is the text Calls.
            return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "Calls";
        }
        // onLoginFail(1001, msg) becomes {"onLoginFail", 1001, msg}; a method with no arguments
        // gives a one-element array.
        Object[] call = new Object[args == null ? 1 : args.length + 1];
        call[0] = method.getName();
        if (args != null) {
            System.arraycopy(args, 0, call, 1, args.length);
        }
        list.add(call);
        return null;
    }

    /** The next call not read yet, waiting for it. */
    public Object[] next() {
        // The index is claimed before the wait, so a timed-out next still uses up that record.
        final int wanted = ++mRead;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.size() >= wanted;
            }
        });
        return list.get(wanted - 1);
    }

    /**
     * Runs the main looper, its clock moving 20 ms a turn, until the condition holds; at most 15
     * seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out waiting");
                }
                // idleFor advances the looper clock by 20 ms and runs what became due; the 5 ms
                // sleep gives other threads real time to progress.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(5);
            }
            // One last idle runs anything posted on the turn that made the condition true.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The fields of the requests that reached the stand-in server's path, once count have. */
    public static List<Map<String, String>> sent(final SdkServer server, final String path, final int count) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests(path).size() >= count;
            }
        });
        // Lists every request to that path, which can be more than count if more have arrived.
        return server.requests(path);
    }
}
