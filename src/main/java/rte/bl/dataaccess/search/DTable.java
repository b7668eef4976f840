package rte.bl.dataaccess.search;

/**
 * One table of a search: its name and schema, the fields it gives ("*" for all of them) and the
 * conditions its records must pass.
 */
public class DTable {
	private String tableName;
	private String schema;
	private String[] outputField;
	private Condition[] condition;

	public DTable(String tableName, String schema, String[] outputField, Condition[] condition) {
		this.tableName = tableName;
		this.schema = schema;
		this.outputField = outputField;
		this.condition = condition;
	}

	public String getTableName() {
		return tableName;
	}

	public String getSchema() {
		return schema;
	}

	public String[] getOutputField() {
		return outputField;
	}

	public void setOutputField(String[] outputField) {
		this.outputField = outputField;
	}

	public Condition[] getCondition() {
		return condition;
	}
}
