/*
 * Stand-in for the configuration repository client that ConfigRepository.checkRepository uses.
 * The repository server cannot be had here, so this one checks a PostgreSQL server instead: the
 * host and port are taken from the jdbc:sybase:Tds:<host>:<port> URL, and the user's default
 * database is opened through the PostgreSQL JDBC driver.
 */
package com.sybase.ep.repository;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class Repository {

    private String url;
    private String user;
    private String password;
    private Connection conn;

    public Repository(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    /**
     * Connects to the server named by the last two ':' separated parts of the URL.
     */
    public void open() throws SQLException {
        int portSep = url.lastIndexOf(':');
        int hostSep = url.lastIndexOf(':', portSep - 1);
        if (portSep < 0 || hostSep < 0)
            throw new SQLException("Invalid repository URL " + url);
        String host = url.substring(hostSep + 1, portSep);
        String port = url.substring(portSep + 1);
        conn = DriverManager.getConnection("jdbc:postgresql://" + host + ":" + port + "/",
                                           user, password);
    }

    /**
     * Proves that the user may create tables, inside a transaction that is rolled back.
     */
    public void checkWrite() throws SQLException {
        conn.setAutoCommit(false);
        Statement st = conn.createStatement();
        try {
            st.execute("CREATE TABLE installer_write_check (id INTEGER)");
        }
        finally {
            st.close();
            conn.rollback();
        }
    }

    public void close() throws SQLException {
        if (conn != null)
            conn.close();
        conn = null;
    }
}
