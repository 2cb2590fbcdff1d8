package com.lorvavo.fwk.cache.service.orchestration;

import com.lorvavo.fwk.cache.entity.ICacheMonitor;
import com.lorvavo.fwk.cache.entity.IElementMonitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Monitoring view over the caches and groups. An element is addressed either by cache name and
 * key, or by group and key.
 */
public interface ICacheMonitorService {

    /**
     * Retourne le liste des caches.
     *
     * @return liste des noms de cache.
     */
    public List<String> getCaches();

    /**
     * Retourne l'IElementMonitor.
     *
     * @param cacheName nom de la cache.
     * @param key       key de l'element.
     */
    public IElementMonitor getElementMonitor( String cacheName, Object key );

    /**
     * Retourne une Map d'element pour une cache donnee.
     *
     * @param cacheName nom de la cache.
     * @param keys      liste de key des elements.
     */
    public HashMap<Object, IElementMonitor> getElementsMonitor( String cacheName, List<Object> keys );

    /**
     * Retourne le CacheMonitor.
     *
     * @param cacheName nom de la cache.
     * @return ICacheMonitor.
     */
    public ICacheMonitor getCacheMonitor( String cacheName );

    /**
     * Retourne la liste des keys pour une cache.
     *
     * @param cacheName nom de la cache.
     * @return liste de key.
     */
    public List<Object> getKeys( String cacheName );

    /**
     * Retourne l'ensemble des groups.
     *
     * @return liste de group.
     */
    public List<String> getGroups();

    /**
     * Retourne l'IElementMonitor.
     *
     * @param group group d'element.
     * @param key   key de l'element.
     */
    public IElementMonitor getElementMonitorByGroup( String group, Object key );

    /**
     * Retourne la liste des keys pour une group.
     *
     * @param group group d'element.
     * @return liste de key.
     */
    public List<Object> getKeysForGroup( String group );

    /**
     * Retourne une Map d'element pour une group donnee.
     *
     * @param group group d'element.
     * @param keys  liste de key des elements.
     */
    public HashMap<Object, IElementMonitor> getElementsMonitorByGroup( String group, List<Object> keys );

    /**
     * Invalidation des keys d'une cache.
     *
     * @param cacheName nom de la cache.
     * @param keys      liste de key.
     */
    public void invalidateKeys( String cacheName, List<Object> keys );

    /**
     * Invalidation du group.
     *
     * @param group group d'element.
     */
    public void invalidateGroup( String group );

    /**
     * Invalidation de la cache.
     *
     * @param cacheName nom de la cache.
     */
    public void invalideCache( String cacheName );

    /**
     * Retourne le nombre d'elements par nom de classe pour une cache donnee.
     *
     * @param cacheName nom de la cache
     *
     * @return Map nom de classe / nombre d'elements.
     */
    public Map<String, Integer> getClassNameForCache( String cacheName );

    /**
     * Retourne la liste des elements de la cache à partir de son nom.
     *
     * @param cacheName le nom de la cache
     *
     * @return La liste des elements.
     */
    public List<String> getClassNameElements( String cacheName );

    /**
     * Retourne le nombre d'elements de la cache à partir de son nom.
     *
     * @param cacheName le nom de la cache
     *
     * @return Le nombre d'elements de la cache.
     */
    public Integer ClassNameElementCount( String cacheName );

    /**
     * Retourne le nombre d'elements par nom de classe pour un group donne.
     *
     * @param group group d'element
     *
     * @return Map nom de classe / nombre d'elements.
     */
    public Map<String, Integer> getClassNameForGroup( String group );

    /**
     * Met en place la cache pour une classe donnee.
     *
     * @param className la classe cache
     */
    public void generateMapClassNameForCache( String className );

    /**
     * Met en place le group pour une classe donnee.
     *
     * @param className la classe group
     */
    public void generateMapClassNameForGroup( String className );

    /**
     * Invalidation du group pour une classe donnee.
     *
     * @param group     group d'element.
     * @param className la classe a invalider.
     */
    public void invalidateClassNameByGroup( String group, String className );

    /**
     * Invalidation de la cache pour une classe donnee.
     *
     * @param cacheName nom de la cache.
     * @param className la classe a invalider.
     */
    public void invalidateClassNameByCache( String cacheName, String className );

    /**
     * Invalidation keys de la cache par rapport a un group defini.
     *
     * @param group group d'element.
     * @param keys  liste de key.
     */
    public void invalidateKeysByGroup( String group, List<Object> keys );

    /**
     * Retourne la valeur d'un element dont on fournit la cache, le className de la classe et la key.
     *
     * @param cacheName nom de la cache
     * @param className le nom de la classe cache dans lequelle se trouve l'element
     * @param key       la cle de l'element recherché
     *
     * @return String la valeur de l'objet
     */
    public String getValueForKey( String cacheName, String className, String key );

}
