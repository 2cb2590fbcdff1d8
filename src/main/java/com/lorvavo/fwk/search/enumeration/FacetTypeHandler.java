/*
 * iBATIS result callback that maps a numeric column to a FacetType. SQL NULL and any id outside 1
 * to 3 both come back as null, and valueOf(Long) does the lookup.
 */
package com.lorvavo.fwk.search.enumeration;

import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;

import java.sql.SQLException;

public class FacetTypeHandler implements TypeHandlerCallback {
    @Override
    public Object getResult(ResultGetter getter) throws SQLException {
        Long value = getter.getLong();
        // getLong yields 0 for SQL NULL, so wasNull has to be checked immediately after it.
        // Otherwise a NULL would reach valueOf as id 0.
        if (getter.wasNull()) {
            return null;
        }
        FacetType result = FacetType.valueOf(value);
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setParameter(ParameterSetter parameterSetter, Object parameter) throws SQLException {
        throw new UnsupportedOperationException("Method not yet implemented");
    }

    public Object valueOf(String value) {
        return value;
    }
}
