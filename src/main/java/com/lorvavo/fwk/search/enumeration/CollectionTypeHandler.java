/*
 * iBATIS result callback that reads a numeric column and turns it into a CollectionType. It
 * returns null both for SQL NULL and for an id that no constant carries, so callers cannot tell
 * those two cases apart.
 */
package com.lorvavo.fwk.search.enumeration;

import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;

import java.sql.SQLException;

public class CollectionTypeHandler implements TypeHandlerCallback {
    @Override
    public Object getResult(ResultGetter getter) throws SQLException {
        Long value = getter.getLong();
        // JDBC reads NULL as 0 through getLong, so wasNull must be checked right after that read,
        // or a NULL would be looked up as id 0.
        if (getter.wasNull()) {
            return null;
        }
        Object result = CollectionType.valueOf(value);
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
