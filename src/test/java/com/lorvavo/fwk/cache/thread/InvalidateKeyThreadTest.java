/*
 * Checks that invalidating a key with replication makes the shop POST that key to
 * /cacheMonitor.html on the hosts listed in the cacheHostsServer parameter. The test starts an
 * HTTP server on a free local port, points the parameter at it and drops the cached copy of the
 * parameter so that the new value is read. It then invalidates a key and polls what the server
 * received. Afterwards the previous parameter value is written back and its cached copy is dropped
 * again.
 */
package com.lorvavo.fwk.cache.thread;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.lorvavo.fwk.cache.entity.ICacheKey;
import com.lorvavo.fwk.cache.entity.impl.CacheKey;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The invalidation of a key on the other servers (cacheService.invalidateKey(key, true)): InvalidateKeyThread posts
 * the keys to /cacheMonitor.html of each server of the param cacheHostsServer. The other server here is a listener
 * of this test on this machine, named in that param for the time of the test.
 */
public class InvalidateKeyThreadTest extends AbstractShopWebTest {

    /**
     * Cache key that holds the cacheHostsServer value; invalidating it makes the next read take
     * the updated row from adm_param.
     */
    private static final String PARAM_CACHE_KEY = "PARAM:key=cacheHostsServerinstance:1:storeId:null";

    @Autowired
    private ICacheService cacheService;

    @Autowired
    private DataSource dataSource;

    private HttpServer otherServer;

    /**
     * Value of cacheHostsServer before the test; it stays null if the test failed before reading
     * it, and then there is nothing to restore.
     */
    private String shippedServers;

    @After
    public void restoreTheServers() throws Exception {
        if (shippedServers != null) {
            new JdbcTemplate(dataSource).update("UPDATE adm_param SET string_value = ? WHERE paramkey = 'cacheHostsServer'", shippedServers);
            cacheService.invalidateKey(PARAM_CACHE_KEY);
        }
        if (otherServer != null) {
            otherServer.stop(0);
        }
    }

    @Test
    public void theKeyIsSentToTheOtherServers() throws Exception {
        final List<ICacheKey> posted = new CopyOnWriteArrayList<ICacheKey>();
        final List<String> paths = new CopyOnWriteArrayList<String>();
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the parameter is rewritten.
        otherServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        otherServer.createContext("/", new HttpHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public void handle(HttpExchange exchange) throws IOException {
                paths.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
                try {
                    // The body is a serialized HashSet of cache keys that Converter.bytesToObject
                    // turns back into objects; ClassNotFoundException is wrapped because handle
                    // may only throw IOException.
                    posted.addAll(Converter.bytesToObject(read(exchange.getRequestBody()), HashSet.class));
                } catch (ClassNotFoundException e) {
                    throw new IOException(e);
                }
                // A length of -1 answers 200 with no response body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        otherServer.start();

        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        shippedServers = jdbc.queryForObject("SELECT string_value FROM adm_param WHERE paramkey = 'cacheHostsServer'", String.class);
        jdbc.update("UPDATE adm_param SET string_value = ? WHERE paramkey = 'cacheHostsServer'",
                "localhost:" + otherServer.getAddress().getPort());
        cacheService.invalidateKey(PARAM_CACHE_KEY);

        cacheService.put("INVALIDATETEST:key", "value");
        cacheService.invalidateKey("INVALIDATETEST:key", true);

        long end = System.currentTimeMillis() + 10000;
        // Matching relies on CacheKey equality over the cache name and the key; the loop polls
        // every 100 ms for up to 10 seconds.
        while (!posted.contains(new CacheKey("lorvavo", "INVALIDATETEST:key")) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue("posted: " + posted, posted.contains(new CacheKey("lorvavo", "INVALIDATETEST:key")));
        assertTrue(paths.toString(), paths.contains("POST /cacheMonitor.html"));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 only at the end of the stream, which ends the loop.
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
