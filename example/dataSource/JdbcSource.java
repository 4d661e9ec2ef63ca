/*
 * Supplies database connections by opening a new JDBC connection on each call, reading URL, user
 * and password from servlet context init parameters.
 */
import java.sql.Connection;
import java.sql.DriverManager;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import valtator.data.DBMSDataSource;

public class JdbcSource implements DBMSDataSource {
	public Connection getConnection(ServletContext sc, HttpServletRequest req) throws Exception {
		return DriverManager.getConnection(sc.getInitParameter("jdbcUrl"), sc.getInitParameter("jdbcUser"), sc.getInitParameter("jdbcPassword"));
	}
}
