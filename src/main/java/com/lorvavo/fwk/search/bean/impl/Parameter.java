package com.lorvavo.fwk.search.bean.impl;

import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.lorvavo.fwk.search.bean.IParameter;

import java.io.Serializable;

/**
 * A custom parameter sent to Solr with the query as a name and value pair (e.g. "fl" = "id").
 */
public class Parameter implements IParameter, Serializable {

    private String name;

    private String value;

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("name", name)
                .add("value", value)
                .toString();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * The name behind the given prefix: '-' with "fl" gives "-fl".
     */
    @Override
    public String showParam(char withDash) {
        return withDash + name;
    }

    /**
     * Removes every parameter with that name. A null list or a null name does nothing.
     */
    public static void removeByName(Iterable<IParameter> parameters, String name) {
        if (parameters != null && name != null) {
            Iterables.removeIf(parameters, predicateByName(name));
        }
    }

    private static Predicate<IParameter> predicateByName(final String name) {
        return new Predicate<IParameter>() {

            @Override
            public boolean apply(IParameter parameter) {
                return Objects.equal(name, parameter.getName());
            }
        };
    }

}
