/*
 * Field metadata that also keeps the JDBC type code beside the report-side type.
 */
package valtator.data;

public class DBFieldMeta extends FieldMeta {
	public final int jdbcType;
	
	public DBFieldMeta(String name, int aiType, int jdbcType) {
		super(name, aiType);
		this.jdbcType = jdbcType;
	}
}
