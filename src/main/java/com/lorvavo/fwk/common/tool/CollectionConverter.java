package com.lorvavo.fwk.common.tool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A utility class that converts lists of beans to maps keyed by bean
 * properties.
 */
public abstract class CollectionConverter {

    private static final Logger LOG = LoggerFactory.getLogger(CollectionConverter.class);

    /**
     * Convert a list to a map. The key is extracted from the element of the
     * list. The key has to be unique !
     * 
     * @param items list of beans
     * @param keyProperty the name of the property used for the key
     * @return the map contains a convert of the list
     * @throws IllegalArgumentException If the key field does not exist
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> asMap(List<? extends V> items, String keyProperty) {

        Map<K, V> result = null;
        if (items != null && !items.isEmpty()) {

            result = new HashMap<K, V>();

            try {
                Class<?> clazz = items.get(0).getClass();
                Field fieldKey = findField(clazz, keyProperty);
                fieldKey.setAccessible(true);

                for (V item : items) {
                    K key = (K) fieldKey.get(item);
                    result.put(key, item);
                }

                if (result.size() != items.size()) {
                    LOG.error("asMap : Cle Deja existante pour " + keyProperty);
                    result = null;
                }

            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException("La clé " + keyProperty + " est inexistante");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return result;
    }

    /**
     * Convert a list to a map of map. The first key is extracted from the
     * element of the list. The subkey is extracted from the element of the
     * list. The key has to be unique !
     * 
     * @param items list of beans
     * @param key1Property the name of the property used for the first level
     *            key field
     * @param key2Property the name of the property used for the second level
     *            key field
     * @return the map contains a convert of the list
     * @throws IllegalArgumentException If one of the key fields does not exist
     */
    @SuppressWarnings("unchecked")
    public static <K1, K2, V> Map<K1, Map<K2, V>> asMap(List<? extends V> items, String key1Property, String key2Property) {

        Map<K1, Map<K2, V>> result = null;
        int elementCount = 0;
        if (items != null && !items.isEmpty()) {

            result = new HashMap<K1, Map<K2, V>>();

            try {
                Class<?> clazz = items.get(0).getClass();
                Field fieldKey1 = findField(clazz, key1Property);
                fieldKey1.setAccessible(true);

                Field fieldKey2 = findField(clazz, key2Property);
                fieldKey2.setAccessible(true);

                for (V item : items) {
                    K1 key1 = (K1) fieldKey1.get(item);
                    Map<K2, V> values = result.get(key1);
                    if (values == null) {
                        values = new HashMap<K2, V>();
                        result.put(key1, values);
                    }

                    K2 key2 = (K2) fieldKey2.get(item);
                    V value = values.put(key2, item);
                    if (value == null) {
                        elementCount++;
                    }
                }

                if (elementCount != items.size()) {
                    LOG.error("asMap : Cle Deja existante pour " + key1Property + "," + key2Property);
                    result = null;
                }

            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException("La clé " + key1Property + " ou " + key2Property + " est inexistante");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

        }

        return result;
    }

    /**
     * Convert a list to a map of map of map. The first key is extracted from
     * the element of the list.The subkey is extracted from the element of the
     * list. The subsubkey is extracted from the element of the list. The key
     * has to be unique !
     * 
     * @param items list of beans
     * @param key1Property the name of the property used for the first key
     * @param key2Property the name of the property used for the second key
     * @param key3Property the name of the property used for the third key
     * @return the map contains a convert of the list
     * @throws IllegalArgumentException If one of the key fields does not exist
     */
    @SuppressWarnings("unchecked")
    public static <K1, K2, K3, V> Map<K1, Map<K2, Map<K3, V>>> asMap(List<? extends V> items, String key1Property,
            String key2Property, String key3Property) {

        Map<K1, Map<K2, Map<K3, V>>> result = null;
        int elementCount = 0;
        if (items != null && !items.isEmpty()) {

            result = new HashMap<K1, Map<K2, Map<K3, V>>>();

            try {
                Class<?> clazz = items.get(0).getClass();
                Field fieldKey1 = findField(clazz, key1Property);
                fieldKey1.setAccessible(true);

                Field fieldKey2 = findField(clazz, key2Property);
                fieldKey2.setAccessible(true);

                Field fieldKey3 = findField(clazz, key3Property);
                fieldKey3.setAccessible(true);

                for (V item : items) {
                    K1 key1 = (K1) fieldKey1.get(item);
                    Map<K2, Map<K3, V>> subValues = result.get(key1);
                    if (subValues == null) {
                        subValues = new HashMap<K2, Map<K3, V>>();
                        result.put(key1, subValues);
                    }

                    K2 key2 = (K2) fieldKey2.get(item);
                    Map<K3, V> values = subValues.get(key2);
                    if (values == null) {
                        values = new HashMap<K3, V>();
                        subValues.put(key2, values);
                    }

                    K3 key3 = (K3) fieldKey3.get(item);
                    V value = values.put(key3, item);
                    if (value == null) {
                        elementCount++;
                    }
                }

                if (elementCount != items.size()) {
                    LOG.error("asMap : Key Deja existante !");
                    result = null;
                }

            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException("La clé " + key1Property + ", " + key2Property + " ou " + key3Property + " est inexistante");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

        }

        return result;
    }

    /**
     * Convert a list to a map. Multiple records for the same key. The key is
     * extracted from the element of the list.
     * 
     * @param items list of beans
     * @param keyProperty the name of the property used for the key
     * @return the map contains a convert of the list
     * @throws IllegalArgumentException If the key field does not exist
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, List<V>> asMapToList(List<? extends V> items, String keyProperty) {

        Map<K, List<V>> result = null;
        if (items != null && !items.isEmpty()) {

            result = new HashMap<K, List<V>>();

            try {

                Class<?> clazz = items.get(0).getClass();
                Field fieldKey = findField(clazz, keyProperty);
                fieldKey.setAccessible(true);

                for (V item : items) {
                    K key = (K) fieldKey.get(item);

                    List<V> values = result.get(key);
                    if (values == null) {
                        values = new ArrayList<V>();
                        result.put(key, values);
                    }

                    values.add(item);
                }
            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException("La clé " + keyProperty + " est inexistante");
            } catch (Exception e) {
                LOG.error("Exception asMapToList()", e);
                result = null;
            }
        }

        return result;
    }

    /**
     * Convert a list to a map of map of list. The first key is extracted from
     * the element of the list. The subkey is extracted from the element of the
     * list.
     * 
     * @param items list of beans
     * @param key1Property the name of the property used for the first level
     *            key field
     * @param key2Property the name of the property used for the second level
     *            key field
     * @return the map contains a convert of the list
     * @throws IllegalArgumentException If one of the key fields does not exist
     */
    @SuppressWarnings("unchecked")
    public static <K1, K2, V> Map<K1, Map<K2, List<V>>> asMapToList(List<? extends V> items, String key1Property,
            String key2Property) {

        Map<K1, Map<K2, List<V>>> result = null;
        if (items != null && !items.isEmpty()) {

            result = new HashMap<K1, Map<K2, List<V>>>();
            try {
                Class<?> clazz = items.get(0).getClass();
                Field fieldKey1 = findField(clazz, key1Property);
                fieldKey1.setAccessible(true);

                Field fieldKey2 = findField(clazz, key2Property);
                fieldKey2.setAccessible(true);

                for (V item : items) {
                    K1 key1 = (K1) fieldKey1.get(item);

                    Map<K2, List<V>> valuesByKey = result.get(key1);
                    if (valuesByKey == null) {
                        valuesByKey = new HashMap<K2, List<V>>();
                        result.put(key1, valuesByKey);
                    }

                    K2 key2 = (K2) fieldKey2.get(item);

                    List<V> values = valuesByKey.get(key2);
                    if (values == null) {
                        values = new ArrayList<V>();
                        valuesByKey.put(key2, values);
                    }

                    values.add(item);
                }
            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException("La clé " + key1Property + " ou " + key2Property + " est inexistante");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

        }

        return result;
    }

    private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // continue with the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
