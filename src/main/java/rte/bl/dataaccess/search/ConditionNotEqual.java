/*
 * Rejects a record when any key field equals its ByKey value, so it passes only if every field
 * differs.
 */
package rte.bl.dataaccess.search;

import manit.Record;

public class ConditionNotEqual implements Condition {
	
	ByKey compareKey;
	
	public ConditionNotEqual(ByKey compareKey){
		this.compareKey = compareKey;
	}
	
	@Override
	public boolean pass(Record rec) {
		for (String k : compareKey.getKeyName()){
			// For keys a=1 and b=2, a record with a=1 and b=3 fails on a alone.
			if (rec.get(k).equals(compareKey.getKeyValue(k))) return false;
		}
		
		return true;
	}
	
	@Override
	public String toSql(String tableName) {
		String[] kf = compareKey.getKeyName();
		StringBuilder sql = new StringBuilder();
		for (String keyField : kf){
			if (sql.length()>0 ) sql.append(" AND "); 
			// Each field becomes its own NOT clause joined by AND, matching the
			// every-field-differs rule of pass.
			sql.append("(");
			 sql.append("NOT ");
			 sql.append(tableName); sql.append(".");
			 sql.append(keyField); sql.append("='");
			 sql.append(escapeSql(compareKey.getKeyValue(keyField))); sql.append("') ");
					
		}
		
		return sql.toString();
		
	}

	// doubles single quotes so the value stays inside its SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
