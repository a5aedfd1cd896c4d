package com.torteren.update;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A store on 127.0.0.1 for the tests: the listing of each package put in, 404 for the others.
 * The update checker is pointed at it while it runs.
 */
class StoreServer {

    final Map<String, String> listings = new HashMap<>();
    final HttpServer server;

    StoreServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String listing = listings.get(exchange.getRequestURI().getQuery().substring(3));
            byte[] body = listing == null ? new byte[0] : listing.getBytes("UTF-8");
            exchange.sendResponseHeaders(listing == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("updatechecker.store", "http://127.0.0.1:" + server.getAddress().getPort() + "/details?id=");
    }

    void version(String packageName, String version) {
        listings.put(packageName, "<div itemprop=\"softwareVersion\">" + version + "</div>");
    }

    void stop() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, 5 s at most. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
