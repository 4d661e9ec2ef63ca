/*
 * A relational data source that opens a JDBC Connection from the servlet context and the current
 * request, and may throw if it cannot.
 */
package valtator.data;

import java.sql.Connection;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public interface DBMSDataSource extends DataSource {
	Connection getConnection(ServletContext sc, HttpServletRequest req) throws Exception;
}
