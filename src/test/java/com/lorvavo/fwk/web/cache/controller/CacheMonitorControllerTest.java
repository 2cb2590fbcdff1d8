/*
 * Drives the cache monitor through MockMvc and then checks the caches directly. GET requests carry
 * an action parameter, POSTs carry serialized key sets, and the XML responses are compared with
 * the expected content. Each test writes keys under a prefix of its own, so tests sharing the shop
 * cache do not read or remove one another's entries. The content helper sends name and value pairs
 * and returns the body of a 200 response.
 */
package com.lorvavo.fwk.web.cache.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.util.NestedServletException;

import com.lorvavo.fwk.cache.entity.ICacheKey;
import com.lorvavo.fwk.cache.entity.impl.CacheKey;
import com.lorvavo.fwk.cache.service.business.ICacheManagerService;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * The cache monitor (/cacheMonitor.html?action=...), on keys of its own in the shop cache "lorvavo" and in a cache
 * of its own, and the cache test page.
 */
public class CacheMonitorControllerTest extends AbstractShopWebTest {

    /**
     * Writes and reads keys in the shop cache. The monitor lists these keys under cacheId
     * "lorvavo".
     */
    @Autowired
    private ICacheService cacheService;

    /**
     * Addresses caches by name. It is used to create and fill a cache apart from the shop one.
     */
    @Autowired
    private ICacheManagerService cacheManagerService;

    @Test
    public void theMonitorShowsTheCachesTheirKeysAndValues() throws Exception {
        cacheService.put("MONITORREAD:a", "valeur a");
        cacheService.put("MONITORREAD:b", "valeur b");
        assertTrue(content("action", "getCaches").contains("<string>lorvavo</string>"));
        assertTrue(content("action", "getKeys", "cacheId", "lorvavo").contains("<string>MONITORREAD:a</string>"));
        // getValueForKey answers with the serialized value alone, so the whole body is compared.
        assertEquals("<string>valeur a</string>", content("action", "getValueForKey", "cacheId", "lorvavo", "key", "MONITORREAD:a"));
        assertTrue(content("action", "getCacheMonitor", "cacheId", "lorvavo").contains("<cacheName>lorvavo</cacheName>"));
        assertTrue(content("action", "getElementMonitor", "cacheId", "lorvavo", "key", "MONITORREAD:b").contains("<key>MONITORREAD:b</key>"));
        // keys are grouped by their "class name", the text before the first ':'
        mockMvc.perform(get("/cacheMonitor.html").param("action", "refreshCacheMonitor").param("cacheId", "lorvavo")).andExpect(status().isOk());
        // The monitor is refreshed before the class names are read, so the counts include the two
        // keys just put.
        String classNames = content("action", "getClassNameForCache", "cacheId", "lorvavo");
        // The match depends on the layout: the name, then its count on the next line with a
        // four-space indent. The two MONITORREAD keys give 2.
        assertTrue(classNames, classNames.contains("<string>MONITORREAD</string>\n    <int>2</int>"));
        String keys = content("action", "getKeysForClassName", "className", "MONITORREAD");
        assertTrue(keys, keys.contains("MONITORREAD:a") && keys.contains("MONITORREAD:b"));
    }

    @Test
    public void theKeysOfAGroupAreShownAndInvalidated() throws Exception {
        // The third argument puts the key in a group as well as in the cache.
        cacheService.put("MONITORGROUP:a", "a", "monitorTestGroup");
        cacheService.put("MONITORGROUP:b", "b", "monitorTestGroup");
        assertTrue(content("action", "getGroups").contains("<string>monitorTestGroup</string>"));
        assertTrue(content("action", "getKeysForGroup", "groupId", "monitorTestGroup").contains("MONITORGROUP:a"));
        assertTrue(content("action", "getValueForKey", "groupId", "monitorTestGroup", "key", "MONITORGROUP:b").contains("b"));
        // The keys parameter is repeated once for each key.
        String monitors = content("action", "getElementsMonitor", "groupId", "monitorTestGroup", "keys", "MONITORGROUP:a", "keys", "MONITORGROUP:b");
        assertTrue(monitors, monitors.contains("<key>MONITORGROUP:a</key>") && monitors.contains("<key>MONITORGROUP:b</key>"));
        String classNames = content("action", "getClassNameForGroup", "groupId", "monitorTestGroup");
        assertTrue(classNames, classNames.contains("<string>MONITORGROUP</string>\n    <int>2</int>"));

        // Only the listed key is removed. The other key of the group keeps its value.
        mockMvc.perform(get("/cacheMonitor.html").param("action", "invalidateKeysByGroup").param("groupId", "monitorTestGroup")
                .param("keys", "MONITORGROUP:a")).andExpect(status().isOk());
        assertNull(cacheService.get("MONITORGROUP:a"));
        assertEquals("b", cacheService.get("MONITORGROUP:b"));

        // Invalidating the group removes its remaining keys and takes the group out of getGroups.
        mockMvc.perform(get("/cacheMonitor.html").param("action", "invalidateGroup").param("groupId", "monitorTestGroup"))
                .andExpect(status().isOk());
        assertNull(cacheService.get("MONITORGROUP:b"));
        assertTrue(!content("action", "getGroups").contains("monitorTestGroup"));
    }

    @Test
    public void aClassNameLeavesItsGroupButStaysInTheCache() throws Exception {
        cacheService.put("MONITORGROUPCLASS:a", "a", "monitorTestClassGroup");
        cacheService.put("OTHERGROUPCLASS:b", "b", "monitorTestClassGroup");
        // The class name leaves the group, but its value stays in the cache. The other class name
        // of the same group is untouched.
        mockMvc.perform(get("/cacheMonitor.html").param("action", "invalidateClassNameByGroup").param("groupId", "monitorTestClassGroup")
                .param("className", "MONITORGROUPCLASS")).andExpect(status().isOk());
        assertEquals("a", cacheService.get("MONITORGROUPCLASS:a"));
        String keys = content("action", "getKeysForGroup", "groupId", "monitorTestClassGroup");
        assertTrue(keys, !keys.contains("MONITORGROUPCLASS:a") && keys.contains("OTHERGROUPCLASS:b"));
    }

    @Test
    public void keysClassNamesAndCachesAreInvalidated() throws Exception {
        cacheService.put("MONITORDEL:a", "a");
        cacheService.put("MONITORDEL:b", "b");
        cacheService.put("MONITORDELCLASS:c", "c");
        cacheService.put("MONITORDELCLASS:d", "d");
        mockMvc.perform(get("/cacheMonitor.html").param("action", "invalidateKeys").param("cacheId", "lorvavo")
                .param("keys", "MONITORDEL:a")).andExpect(status().isOk());
        assertNull(cacheService.get("MONITORDEL:a"));
        assertEquals("b", cacheService.get("MONITORDEL:b"));

        // The whole class name is matched, not a prefix. MONITORDEL:b survives although MONITORDEL
        // begins MONITORDELCLASS.
        mockMvc.perform(get("/cacheMonitor.html").param("action", "invalidateClassNameByCache").param("cacheId", "lorvavo")
                .param("className", "MONITORDELCLASS")).andExpect(status().isOk());
        assertNull(cacheService.get("MONITORDELCLASS:c"));
        assertNull(cacheService.get("MONITORDELCLASS:d"));
        assertEquals("b", cacheService.get("MONITORDEL:b"));

        // a whole cache: one of this test
        cacheManagerService.initCache("monitorTestCache", 100, 600, 600, false, 0);
        cacheManagerService.put("monitorTestCache", "x", "x", null, null, 1L);
        // The cache that is emptied here was created by this test. The check on MONITORDEL:b shows
        // the shop cache keeps its keys.
        mockMvc.perform(get("/cacheMonitor.html").param("action", "invalidateCache").param("cacheId", "monitorTestCache"))
                .andExpect(status().isOk());
        assertNull(cacheManagerService.get("monitorTestCache", "x"));
        assertEquals("b", cacheService.get("MONITORDEL:b"));
    }

    @Test
    public void theKeysSentByAnotherServerAreInvalidated() throws Exception {
        cacheService.put("MONITORPOST:a", "a");
        cacheService.put("MONITORPOST:b", "b");
        // as InvalidateKeyThread posts them: a serialized HashSet of CacheKey
        HashSet<ICacheKey> keys = new HashSet<ICacheKey>(Arrays.asList((ICacheKey) new CacheKey("lorvavo", "MONITORPOST:a")));
        // A POST with an octet-stream body and no action parameter is read as a set of keys to
        // invalidate.
        mockMvc.perform(post("/cacheMonitor.html").contentType(org.springframework.http.MediaType.APPLICATION_OCTET_STREAM)
                .content(Converter.objectToBytes(keys))).andExpect(status().isOk());
        assertNull(cacheService.get("MONITORPOST:a"));
        assertEquals("b", cacheService.get("MONITORPOST:b"));
    }

    @Test
    public void aSetHoldingAKeyOfAnotherClassThanStringIsNotRead() throws Exception {
        cacheService.put("MONITORPOSTDATE:a", "a");
        // the servers send strings as keys: a date is none of the classes the monitor reads
        HashSet<ICacheKey> keys = new HashSet<ICacheKey>(Arrays.asList((ICacheKey) new CacheKey("lorvavo", "MONITORPOSTDATE:a"),
                new CacheKey("lorvavo", new Date(0))));
        try {
            // The set mixes a string key and a Date key. The controller's ControllerException
            // reaches the test wrapped in NestedServletException.
            mockMvc.perform(post("/cacheMonitor.html").contentType(org.springframework.http.MediaType.APPLICATION_OCTET_STREAM)
                    .content(Converter.objectToBytes(keys)));
            fail("the set should be refused");
        } catch (NestedServletException e) {
            assertEquals("com.lorvavo.fwk.common.exception.ControllerException", e.getCause().getClass().getName());
        }
        // The string key of the refused set is still cached, so none of the set was applied.
        assertEquals("a", cacheService.get("MONITORPOSTDATE:a"));
    }

    @Test
    public void theCacheTestPageIsShown() throws Exception {
        // The page is checked only by its status and view name.
        mockMvc.perform(get("/testCache.html")).andExpect(status().isOk()).andExpect(view().name("test/TestCache"));
    }

    /**
     * The parameters alternate name then value. An odd count throws ArrayIndexOutOfBoundsException
     * on the last name.
     */
    private String content(String... params) throws Exception {
        org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request = get("/cacheMonitor.html");
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        // A status other than 200 fails the calling test here.
        String content = mockMvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        assertNotNull(content);
        return content;
    }
}
