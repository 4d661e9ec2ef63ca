/*
 * Name and type code of one data field, both public and fixed at construction.
 */
package valtator.data;

public class FieldMeta {
	public final String name;
	public final int aiType;
	private boolean required;
	
	public FieldMeta(String name, int aiType) {
		this.name = name;
		this.aiType = aiType;
	}
}
