/*
 * Checks that the shop's cache service replicates puts and key invalidations over a JGroups
 * cluster in both directions. Before each test a second channel joins the same cluster and records
 * every map message it receives. Each test then either acts on cacheReplicationService and polls
 * that record for the matching message, or sends such a map itself and polls the service until the
 * value appears or disappears. The channel is closed after each test, and each test gets a new
 * instance, so the record always starts empty.
 */
package com.lorvavo.fwk.cache.service.orchestration.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * The replication of the shop cache between servers: this test joins the JGroups cluster of the shop
 * (jgroups/cache-cluster.xml, cluster "CacheCluster" on this machine) as another server would, and exchanges
 * with the cacheReplicationService of the context.
 */
public class CacheReplicationServiceImplTest extends AbstractShopWebTest {

    /**
     * A bound of 10000 ms for every wait; waitFor polls every 50 ms, so it makes at most about 200
     * scans of the recorded messages.
     */
    private static final long WAIT = 10000;

    @Autowired
    private ICacheService cacheReplicationService;

    private JChannel otherServer;

    /**
     * The JGroups receiver thread writes to this list while the test thread iterates over it;
     * copy-on-write iteration works on a snapshot and never throws
     * ConcurrentModificationException.
     */
    private final List<HashMap<String, Object>> received = new CopyOnWriteArrayList<HashMap<String, Object>>();

    @Before
    public void joinTheCluster() throws Exception {
        otherServer = new JChannel(getClass().getResource("/jgroups/cache-cluster.xml"));
        otherServer.setReceiver(new ReceiverAdapter() {
            @Override
            @SuppressWarnings("unchecked")
            public void receive(Message msg) {
                if (msg.getObject() instanceof HashMap) {
                    received.add((HashMap<String, Object>) msg.getObject());
                }
            }
        });
        otherServer.connect("CacheCluster");
        long end = System.currentTimeMillis() + WAIT;
        // Polls the view every 100 ms until it holds this channel and at least one other member,
        // which happens only if the shop's channel has joined the cluster named here.
        while (otherServer.getView().size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue("the shop did not join the cluster: " + otherServer.getView(), otherServer.getView().size() >= 2);
    }

    @After
    public void leaveTheCluster() {
        otherServer.close();
    }

    @Test
    public void aReplicatedPutReachesTheOtherServers() throws Exception {
        // The third argument requests replication; besides the action and key, the broadcast map
        // must carry the cache id and the value.
        cacheReplicationService.put("REPLICATIONTEST:put", "value", true);
        assertEquals("value", cacheReplicationService.get("REPLICATIONTEST:put"));
        HashMap<String, Object> message = waitFor("put", "REPLICATIONTEST:put");
        assertEquals("lorvavo", message.get("cacheId"));
        assertEquals("value", message.get("value"));
    }

    @Test
    public void aPutWithoutReplicationStaysHere() throws Exception {
        cacheReplicationService.put("REPLICATIONTEST:local", "value", false);
        // A local put sends nothing that could be waited for, so a replicated marker put follows
        // it; once the marker is seen, no recorded message may name the local key.
        cacheReplicationService.put("REPLICATIONTEST:marker", "value", true);
        waitFor("put", "REPLICATIONTEST:marker");
        for (HashMap<String, Object> message : received) {
            assertTrue(!"REPLICATIONTEST:local".equals(message.get("key")));
        }
    }

    @Test
    public void theOtherServersPutsAndInvalidationsComeHere() throws Exception {
        HashMap<String, Object> put = new HashMap<String, Object>();
        put.put("action", "put");
        put.put("cacheId", "lorvavo");
        put.put("key", "REPLICATIONTEST:remote");
        put.put("value", "from the other server");
        put.put("storeId", 1L);
        // A null destination sends the message to the whole cluster; the map mimics the fields the
        // shop itself broadcasts.
        otherServer.send(new Message(null, null, put));
        assertEquals("from the other server", waitForValue("REPLICATIONTEST:remote", true));

        HashMap<String, Object> invalidate = new HashMap<String, Object>();
        invalidate.put("action", "invalidateKey");
        invalidate.put("cacheId", "lorvavo");
        invalidate.put("key", "REPLICATIONTEST:remote");
        otherServer.send(new Message(null, null, invalidate));
        assertNull(waitForValue("REPLICATIONTEST:remote", false));
    }

    @Test
    public void aReplicatedInvalidationReachesTheOtherServers() throws Exception {
        cacheReplicationService.put("REPLICATIONTEST:invalidated", "value");
        cacheReplicationService.invalidateKey("REPLICATIONTEST:invalidated", true);
        assertNull(cacheReplicationService.get("REPLICATIONTEST:invalidated"));
        waitFor("invalidateKey", "REPLICATIONTEST:invalidated");
    }

    private HashMap<String, Object> waitFor(String action, String key) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT;
        while (System.currentTimeMillis() < end) {
            for (HashMap<String, Object> message : received) {
                if (action.equals(message.get("action")) && key.equals(message.get("key"))) {
                    return message;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message " + action + " " + key + " among " + received);
    }

    /**
     * Reads the key once, then again every 50 ms, until its presence equals present, and returns
     * the last value read even on timeout, leaving the verdict to the caller's assertion. For
     * example, with present true and a put arriving after 120 ms, the reads at 0, 50 and 100 ms
     * give null, and the read at 150 ms returns the value.
     */
    private Object waitForValue(String key, boolean present) throws Exception {
        long end = System.currentTimeMillis() + WAIT;
        Object value = cacheReplicationService.get(key);
        while ((value != null) != present && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            value = cacheReplicationService.get(key);
        }
        return value;
    }
}
