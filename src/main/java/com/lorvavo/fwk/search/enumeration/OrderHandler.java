/*
 * iBATIS result callback that reads a boolean column as a sort direction. True maps to desc, false
 * maps to asc, and SQL NULL maps to null.
 */
package com.lorvavo.fwk.search.enumeration;

import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;

import java.sql.SQLException;

public class OrderHandler implements TypeHandlerCallback {
    @Override
    public Object getResult(ResultGetter getter) throws SQLException {
        Boolean value = getter.getBoolean();
        // getBoolean reads SQL NULL as false, so skipping wasNull would silently turn a NULL into
        // asc.
        if (getter.wasNull()) {
            return null;
        }
        Order result = Order.valueOf(value.booleanValue());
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
