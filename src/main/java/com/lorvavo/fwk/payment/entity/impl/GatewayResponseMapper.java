package com.lorvavo.fwk.payment.entity.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.core.convert.converter.Converter;
import org.springframework.mapping.Mapper;

/**
 * Base des mappers d'une {@link GatewayResponse} vers un objet metier (une transaction de
 * paiement en general).
 * <p>
 * Les sous-classes declarent dans leur constructeur les correspondances
 * "champ de la reponse" -> "propriete cible". Only the fields the response holds are written;
 * a non-null value goes through the mapping's converter when there is one, and is then set on
 * the target property with the usual bean conversions (text to Long, Integer, BigDecimal...).
 * The mappings are applied in the order they were added.
 *
 * @param <T> type de l'objet cible
 */
public class GatewayResponseMapper<T> implements Mapper<GatewayResponse, T> {

    private final Class<T> targetType;

    private final List<FieldMapping> mappings = new ArrayList<FieldMapping>();

    /**
     * @param targetType type de l'objet cible
     */
    public GatewayResponseMapper(Class<T> targetType) {
        this.targetType = targetType;
    }

    protected void addMapping(String responseField, String targetProperty) {
        mappings.add(new FieldMapping(responseField, targetProperty, null));
    }

    protected void addMapping(String responseField, String targetProperty, Converter<String, ?> converter) {
        mappings.add(new FieldMapping(responseField, targetProperty, converter));
    }

    /**
     * Copies the mapped response fields onto the target. A response without fields leaves the
     * target unchanged; a null target is replaced by a new instance of the target type.
     */
    public T map(GatewayResponse source, T target) {
        if (target == null) {
            target = BeanUtils.instantiateClass(targetType);
        }
        if (source == null || source.getResponseFields() == null) {
            return target;
        }
        Map<String, String> fields = source.getResponseFields();
        BeanWrapperImpl targetWrapper = new BeanWrapperImpl(target);

        for (FieldMapping mapping : mappings) {
            if (!fields.containsKey(mapping.responseField)) {
                continue;
            }
            Object value = fields.get(mapping.responseField);
            if (value != null && mapping.converter != null) {
                value = mapping.converter.convert((String) value);
            }
            targetWrapper.setPropertyValue(mapping.targetProperty, value);
        }
        return target;
    }

    /**
     * Une correspondance declaree par une sous-classe.
     */
    private static final class FieldMapping {
        private final String responseField;
        private final String targetProperty;
        private final Converter<String, ?> converter;

        private FieldMapping(String responseField, String targetProperty, Converter<String, ?> converter) {
            this.responseField = responseField;
            this.targetProperty = targetProperty;
            this.converter = converter;
        }
    }
}
