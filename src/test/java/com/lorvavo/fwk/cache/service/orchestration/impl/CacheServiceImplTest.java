/*
 * Exercises the shop cache service against the ehcache manager beneath it: put, get and
 * invalidation of a key, invalidation by group, a time to live derived from an expiry date on the
 * store's clock, and cache settings read from the cache_parameter table. The keys and cache names
 * carry prefixes of their own, so they do not collide with entries the shop stores.
 */
package com.lorvavo.fwk.cache.service.orchestration.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;

import javax.sql.DataSource;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.config.CacheConfiguration;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.business.ICacheManagerService;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * The shop cache (cacheService, cache "lorvavo" of ehcache), on keys of its own.
 */
public class CacheServiceImplTest extends AbstractShopWebTest {

    @Autowired
    private ICacheService cacheService;

    @Autowired
    private ICacheManagerService cacheManagerService;

    @Autowired
    private CacheManager cacheManager;

    @Autowired
    private DataSource dataSource;

    @Autowired
    private IAdminService adminService;

    @Test
    public void aValueIsKeptUntilItsKeyIsInvalidated() throws Exception {
        cacheService.put("CACHETEST:key", "value");
        assertEquals("value", cacheService.get("CACHETEST:key"));
        IElement<String> element = cacheService.getElement("CACHETEST:key");
        assertEquals("value", element.getObject());
        cacheService.invalidateKey("CACHETEST:key");
        assertNull(cacheService.get("CACHETEST:key"));
        assertNull(cacheService.getElement("CACHETEST:key"));
    }

    @Test
    public void aGroupInvalidatesItsKeysTogether() throws Exception {
        // group1 belongs to both groups, group2 only to A and group3 only to B, so invalidating A
        // must remove group1 and group2 and keep group3.
        cacheService.put("CACHETEST:group1", "1", Arrays.asList("cacheTestGroupA", "cacheTestGroupB"));
        cacheService.put("CACHETEST:group2", "2", "cacheTestGroupA");
        cacheService.put("CACHETEST:group3", "3", "cacheTestGroupB");
        cacheService.invalidateGroup("cacheTestGroupA");
        assertNull(cacheService.get("CACHETEST:group1"));
        assertNull(cacheService.get("CACHETEST:group2"));
        assertEquals("3", cacheService.get("CACHETEST:group3"));
        // an invalidated key leaves the other groups too
        assertEquals("[cacheTestGroupB]", cacheManagerService.getGroupMembership("CACHETEST:group3").toString());
        // group1 was also in group B, so after its invalidation its membership is empty rather
        // than [cacheTestGroupB].
        assertTrue(cacheManagerService.getGroupMembership("CACHETEST:group1").isEmpty());
    }

    @Test
    public void anExpirationDateSetsTheTimeToLive() throws Exception {
        // the dates are read on the clock of the store (Europe/Paris)
        long storeNow = adminService.getTimeZoneByStoreId(1L).getCurrentTimeMillis();
        // The expiry is 90500 ms after the store's current time; the accepted range of 88 to 90
        // seconds leaves room for the extra half second and for the time that passes before the
        // put computes the time to live.
        cacheService.put(1L, "CACHETEST:expiring", "soon", new Date(storeNow + 90500));
        int ttl = cacheManager.getCache("lorvavo").get("CACHETEST:expiring").getTimeToLive();
        assertTrue("ttl " + ttl, ttl >= 88 && ttl <= 90);
        // a date already past keeps the value 5000 seconds
        cacheService.put(1L, "CACHETEST:past", "past", new Date(storeNow - 1000));
        assertEquals(5000, cacheManager.getCache("lorvavo").get("CACHETEST:past").getTimeToLive());
    }

    @Test
    public void aCacheTakesItsSettingsFromTheDatabase() throws Exception {
        // Row 9001 gives cacheTestSettings a time to idle of 120, a time to live of 240 and 50
        // elements in memory, with the disk columns null and enabled set to TRUE.
        new JdbcTemplate(dataSource).update("INSERT INTO cache_parameter (cache_parameter_id, cache_name, time_to_idle, time_to_live,"
                + " max_elements_memory, max_elements_disk, overflow_to_disk, enabled) VALUES (9001, 'cacheTestSettings', 120, 240, 50, NULL, NULL, TRUE)");
        // These arguments apply only when no row exists: for cacheTestSettings, the row's 240, 120
        // and 50 win over them, while cacheTestDefaults has no row and gets a time to live of 60.
        cacheManagerService.initCache("cacheTestSettings", 1000, 60, 30, false, 0);
        CacheConfiguration configuration = cacheManager.getCache("cacheTestSettings").getCacheConfiguration();
        assertEquals(240, configuration.getTimeToLiveSeconds());
        assertEquals(120, configuration.getTimeToIdleSeconds());
        assertEquals(50, configuration.getMaxElementsInMemory());
        // without a row, the values given
        cacheManagerService.initCache("cacheTestDefaults", 1000, 60, 30, false, 0);
        assertEquals(60, cacheManager.getCache("cacheTestDefaults").getCacheConfiguration().getTimeToLiveSeconds());
    }
}
