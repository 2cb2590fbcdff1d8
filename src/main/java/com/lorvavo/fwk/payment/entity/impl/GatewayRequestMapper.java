package com.lorvavo.fwk.payment.entity.impl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.NullValueInNestedPathException;
import org.springframework.core.convert.converter.Converter;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.expression.Expression;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;
import org.springframework.mapping.Mapper;

/**
 * Base des mappers d'un objet metier vers une {@link GatewayRequest}.
 * <p>
 * Les sous-classes declarent dans leur constructeur les correspondances
 * "propriete source" -> "champ de la requete". A source property is a bean property path read on
 * the source, e.g. "paymentTransaction.transactionBiz"; a null object on the way gives null. The
 * mappings are applied in the order they were added, so a later mapping to the same field wins.
 * <ul>
 * <li>{@link #addMapping(String, String)}: the value is written as text (null stays null);</li>
 * <li>{@link #addMapping(String, String, Converter)}: a non-null value goes through the converter;</li>
 * <li>{@link #addConditionalMapping(String, String, String)}: as the plain mapping, only when the
 * SpEL condition, evaluated on the source, is true;</li>
 * <li>{@link #addMapping(String, Mapper)}: a non-null value is handed to a nested mapper that
 * writes into the same request.</li>
 * </ul>
 * The target field prefix is only applied through {@link #prefix(String)}.
 *
 * @param <S> type de l'objet source
 */
public class GatewayRequestMapper<S> implements Mapper<S, GatewayRequest> {

    private static final DefaultConversionService TEXT_CONVERSION = new DefaultConversionService();

    private static final SpelExpressionParser CONDITION_PARSER = new SpelExpressionParser();

    private final Class<S> sourceType;

    private final String targetFieldPrefix;

    private final List<FieldMapping> mappings = new ArrayList<FieldMapping>();

    /**
     * @param sourceType type de l'objet source
     * @param targetFieldPrefix le prefix a donner aux champs de la requete cible (null is taken as
     *            no prefix)
     */
    public GatewayRequestMapper(Class<S> sourceType, String targetFieldPrefix) {
        this.sourceType = sourceType;
        this.targetFieldPrefix = targetFieldPrefix;
    }

    /**
     * @return le nom du champ cible precede du prefix, e.g. prefix "card_" and "number" give
     *         "card_number"
     */
    protected String prefix(String fieldName) {
        return targetFieldPrefix != null ? targetFieldPrefix + fieldName : fieldName;
    }

    protected void addMapping(String sourceField, String targetField) {
        mappings.add(new FieldMapping(sourceField, targetField, null, null, null));
    }

    protected void addMapping(String sourceField, String targetField, Converter<?, String> converter) {
        mappings.add(new FieldMapping(sourceField, targetField, converter, null, null));
    }

    protected void addMapping(String sourceField, Mapper<?, GatewayRequest> nestedMapper) {
        mappings.add(new FieldMapping(sourceField, null, null, nestedMapper, null));
    }

    /**
     * @param condition expression SpEL evaluee sur l'objet source, e.g. "ip!=null"
     */
    protected void addConditionalMapping(String sourceField, String targetField, String condition) {
        mappings.add(new FieldMapping(sourceField, targetField, null, null,
                CONDITION_PARSER.parseExpression(condition)));
    }

    /**
     * Writes the mapped fields of the source into the target's request fields. A null source
     * leaves the target unchanged; a null target is replaced by a new request.
     */
    @SuppressWarnings("unchecked")
    public GatewayRequest map(S source, GatewayRequest target) {
        if (target == null) {
            target = new GatewayRequest();
        }
        if (source == null) {
            return target;
        }
        if (sourceType != null && !sourceType.isInstance(source)) {
            throw new IllegalArgumentException("Mapper de " + sourceType.getName() + " appele avec "
                    + source.getClass().getName());
        }

        BeanWrapperImpl sourceWrapper = new BeanWrapperImpl(source);
        StandardEvaluationContext conditionContext = null;

        for (FieldMapping mapping : mappings) {
            if (mapping.condition != null) {
                if (conditionContext == null) {
                    conditionContext = new StandardEvaluationContext(source);
                }
                if (!Boolean.TRUE.equals(mapping.condition.getValue(conditionContext, Boolean.class))) {
                    continue;
                }
            }

            Object value = readValue(sourceWrapper, mapping.sourceField);

            if (mapping.nestedMapper != null) {
                if (value != null) {
                    ((Mapper<Object, GatewayRequest>) mapping.nestedMapper).map(value, target);
                }
                continue;
            }

            String text = null;
            if (value != null) {
                if (mapping.converter != null) {
                    text = ((Converter<Object, String>) mapping.converter).convert(value);
                } else {
                    text = TEXT_CONVERSION.convert(value, String.class);
                }
            }
            target.getRequestFields().put(mapping.targetField, text);
        }
        return target;
    }

    /**
     * Reads a property path on the source; a null object on the way gives null.
     */
    private Object readValue(BeanWrapperImpl sourceWrapper, String sourceField) {
        try {
            return sourceWrapper.getPropertyValue(sourceField);
        } catch (NullValueInNestedPathException e) {
            return null;
        }
    }

    /**
     * Une correspondance declaree par une sous-classe.
     */
    private static final class FieldMapping {
        private final String sourceField;
        private final String targetField;
        private final Converter<?, String> converter;
        private final Mapper<?, GatewayRequest> nestedMapper;
        private final Expression condition;

        private FieldMapping(String sourceField, String targetField, Converter<?, String> converter,
                Mapper<?, GatewayRequest> nestedMapper, Expression condition) {
            this.sourceField = sourceField;
            this.targetField = targetField;
            this.converter = converter;
            this.nestedMapper = nestedMapper;
            this.condition = condition;
        }
    }
}
