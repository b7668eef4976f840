/*
 * Matches records whose fields all equal the values in a ByKey, and writes the same test as SQL
 * equalities joined by AND.
 */
package rte.bl.dataaccess.search;

import manit.Record;

public class ConditionEqual implements Condition {
	
	ByKey compareKey;
	
	public ConditionEqual(ByKey compareKey){
		this.compareKey = compareKey;
	}
	
	@Override
	public boolean pass(Record rec) {
		for (String k : compareKey.getKeyName()){
			// Values compare exactly with no trimming, so a field value with trailing spaces does
			// not equal the same value without them.
			if (!rec.get(k).equals(compareKey.getKeyValue(k))) return false;
		}
		
		// With no key fields the loop is skipped and every record passes.
		return true;
	}
	
	@Override
	public String toSql(String tableName) {
		String[] kf = compareKey.getKeyName();
		StringBuilder sql = new StringBuilder();
		for (String keyField : kf){
			if (sql.length()>0 ) sql.append(" AND "); 
			 sql.append(tableName); sql.append(".");
			 sql.append(keyField); sql.append("='");
			 sql.append(escapeSql(compareKey.getKeyValue(keyField))); sql.append("' ");
					
		}
		
		return sql.toString();
		
	}

	// doubles single quotes so the value stays inside its SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
