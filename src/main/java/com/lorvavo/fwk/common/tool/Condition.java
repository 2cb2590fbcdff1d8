package com.lorvavo.fwk.common.tool;

import java.util.Collection;
import java.util.Map;

public class Condition {

    /**
     * Teste si l'objet collection est null ou vide.
     * 
     * @param collection l'objet de type collection.
     * @return {@code false} si l'objet n'est pas vide ou {@code true} sinon.
     */
    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Teste si l'objet map est null ou vide.
     * 
     * @param map l'objet de type map.
     * @return {@code false} si l'objet n'est pas vide ou {@code true} sinon.
     */
    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * V\u00E9rifie si au moins un des param\u00E8tres est \u00E0 {@code null}.
     * 
     * @param firstObject le premier objet \u00E0 tester.
     * @param otherObjects la liste des autres objets \u00E0 tester.
     * @return {@code true} si la {@code firstObject} ou au moins un des objets
     *         de {@code otherObjects} est \u00E0 {@code null}.
     */
    public static boolean oneIsNull(Object firstObject, Object... otherObjects) {
        boolean isNullOrEmpty = false;

        if (firstObject == null) {
            isNullOrEmpty = true;
        } else {
            for (Object object : otherObjects) {
                if (object == null) {
                    isNullOrEmpty = true;

                    break;
                }
            }
        }

        return isNullOrEmpty;
    }

    /**
     * V\u00E9rifie si au moins un des param\u00E8tres n'est pas \u00E0
     * {@code null}.
     * 
     * @param firstObject le premier objet \u00E0 tester.
     * @param otherObjects la liste des autres objets \u00E0 tester.
     * @return {@code true} si le {@code firstObject} ou au moins un des objets du {@code otherObjects} n'est pas \u00E0 {@code null}.
     */
    public static boolean oneIsNotNull(Object firstObject, Object... otherObjects) {
        boolean isNullOrEmpty = false;

        if (firstObject == null) {
            for (Object object : otherObjects) {
                if (object != null) {
                    isNullOrEmpty = true;

                    break;
                }
            }
        } else {
            isNullOrEmpty = true;
        }

        return isNullOrEmpty;
    }

    /**
     * <p>
     * Teste si la map contient une clé.
     * </p>
     * 
     * @param map la map.
     * @param key la clé.
     * @return <code>false</code> si la map est <code>null</code> ou vide ou si la clé est absente.
     */
    public static boolean containsKey(Map<?, ?> map, Object key) {
        boolean contains = false;

        if (!isNullOrEmpty(map) && map.containsKey(key)) {
            contains = true;
        }

        return contains;
    }
}
