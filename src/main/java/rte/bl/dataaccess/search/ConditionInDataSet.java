/*
 * Passes a record when one named field exactly equals any string in dataSet, and renders that as a
 * SQL IN list of quoted, escaped values.
 */
package rte.bl.dataaccess.search;

import manit.Record;

public class ConditionInDataSet implements Condition {

	String fieldName;
	String[] dataSet;
	
	public ConditionInDataSet(String fieldName,String[] dataSet){
		this.dataSet = dataSet;
		this.fieldName = fieldName;
	}
	
	@Override
	public boolean pass(Record r) {
		String buffer = r.get(fieldName);
		for (String data : dataSet) {
			// The first matching entry ends the search.
			if (data.compareTo(buffer)==0) return true;		
		}
		return false;
	}

	@Override
	public String toSql(String tableName) {
		StringBuilder sql = new StringBuilder();
		sql.append(tableName); sql.append(".");
		sql.append(fieldName); sql.append(" IN (");

		StringBuilder in = new StringBuilder();
		for (String data : dataSet) {
			if (in.length()>0) in.append(",");
			in.append("'"); in.append(escapeSql(data)); in.append("'");
		}
		// An empty dataSet leaves the list empty, giving IN (), while pass returns false for every
		// record.
		if (in.length()>0) sql.append(in.toString());
		sql.append(")");
		return sql.toString();
	}

	// doubles single quotes so the value stays inside its SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
