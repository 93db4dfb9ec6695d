import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Pool of JDBC connections to one database URL: a returned connection is kept and handed out
 * again, and a new one is opened only when none is free.
 */
public class NewConnections {

    /**
     * JDBC URL of the database, with user, password and encoding
     */
    private final String url;
    /**
     * Connections returned to the pool and not handed out since
     */
    private final Deque<Connection> freeConnections = new ArrayDeque<>();

    public NewConnections(String url) {
        this.url = url;
    }

    public synchronized Connection getConnectionFromPool() throws SQLException {
        if (!freeConnections.isEmpty()) {
            return freeConnections.pop();
        }
        return DriverManager.getConnection(url);
    }

    // Called from finally blocks, with null when getting the connection failed.
    public synchronized void returnConnectionToPool(Connection con) {
        if (con != null) {
            freeConnections.push(con);
        }
    }
}
