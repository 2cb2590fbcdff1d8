/*
 * Runs a SQL script resource against a data source, one statement at a time. The script text is
 * loaded and, for Oracle drivers, rewritten: booleans become 0 and 1, and quoted timestamps are
 * wrapped in to_date. It is then split on semicolons, and escaped semicolons survive the split by
 * being swapped for a marker and back. Each piece runs on one shared Statement, and the connection
 * is committed when auto-commit is off. A failure is logged with the statement that was running
 * and rethrown as a DaoException.
 */
package com.lorvavo.fwk.common.tool;

import com.lorvavo.fwk.common.exception.DaoException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BatchSql {

    private static final Log LOG = LogFactory.getLog(BatchSql.class);

    /**
     * urlBatch is a resource name passed to Converter.resourceNameToString to get the script text.
     */
    public static void execute(DataSource dataSource, String urlBatch) throws DaoException {

        // Keeps the statement being run so the catch blocks can log the one that failed; it is
        // still null if the failure happens before the loop.
        String query = null;
        Connection connection = null;
        Statement statement = null;

        if (dataSource == null) {
            LOG.error("lecture du fichier : " + urlBatch);
            LOG.error("DataSource inexistante");
        }

        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("lecture du fichier : " + urlBatch);
            }

            String batch = Converter.resourceNameToString(urlBatch);

            connection = dataSource.getConnection();

            // Lowercased so the match on oracle ignores case.
            String driverName = connection.getMetaData().getDriverName().toLowerCase();

            // prise en compte des spécificités Oracle
            if (driverName != null && driverName.contains("oracle")) {
                // Replaces every occurrence anywhere in the script, not only boolean literals:
                // TRUE becomes 1 and false becomes 0.
                batch = batch.replace("false", "0").replace("FALSE", "0").replace("true", "1").replace("TRUE", "1");
                // $1 is the whole quoted literal, quotes included, so a literal of the form
                // 'yyyy-mm-dd hh:mm:ss' becomes to_date of that literal with the matching Oracle
                // format.
                batch = batch.replaceAll("('[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}')",
                        "to_date($1,'yyyy-mm-dd HH24:MI:SS')");
            }

            // on remplace les ; d'échappement par un marqueur pour qu'ils ne
            // soient pas coupés par le split qui suit
            batch = batch.replace("\\;", "[X]");

            // split drops trailing empty strings, so a script ending in a semicolon, such as
            // "a;b;", gives only "a" and "b".
            String[] queries = batch.trim().split(";");
            statement = connection.createStatement();
            for (int i = 0; i < queries.length; i++) {

                // on remet en place les ; d'échappement
                query = queries[i].replace("[X]", ";");

                if (LOG.isDebugEnabled()) {
                    LOG.debug("exécution de la requête : ");
                    LOG.debug(query);
                }

                // Each statement runs at once, and a failure stops the loop with query still
                // holding that statement.
                statement.execute(query);
            }

            statement.executeBatch();
            statement.close();

            // With auto-commit on, each statement was already committed as it ran.
            if (!connection.getAutoCommit()) {
                connection.commit();
            }

            connection.close();

        } catch (SQLException e) {
            LOG.error("lecture du fichier : " + urlBatch);
            LOG.error("l'exécution de la requête suivante a échoué : ");
            LOG.error("Requête : ");
            LOG.error(query, e);
            throw new DaoException("l'exécution du batch a échoué : ", e);
        } catch (Exception e) {
            LOG.error("lecture du fichier : " + urlBatch);
            LOG.error("l'exécution du batch a échoué", e);
            LOG.error("Requête : ");
            LOG.error(query, e);

            throw new DaoException("l'exécution du batch a échoué : ", e);
        } finally {
            // Also runs after success, when both objects are already closed; close errors here are
            // logged, not thrown.
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException e) {
                    LOG.error("fermeture du statement impossible", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    LOG.error("fermeture de la connexion impossible", e);
                }
            }
        }
    }
}
