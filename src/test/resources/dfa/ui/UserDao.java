/*
 * Takes the name request parameter, places it between quotes in a select string and passes that
 * string to JDBC executeQuery: a flow from servlet input to a query.
 */
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.servlet.http.HttpServletRequest;

class UserDao {
    ResultSet find(HttpServletRequest request, Connection connection) throws SQLException {
        String name = request.getParameter("name");
        String query = "select * from users where name = '" + name + "'";
        return connection.createStatement().executeQuery(query);
    }
}
