/*
 * Passes a record when each key field's value occurs inside the text given for that field in the
 * ByKey.
 */
package rte.bl.dataaccess.search;

import manit.Record;

public class ConditionIndexOf implements Condition {
	
	ByKey compareKey;
	
	public ConditionIndexOf(ByKey compareKey){
		this.compareKey = compareKey;
	}
	
	@Override
	public boolean pass(Record rec) {
		for (String k : compareKey.getKeyName()){
			// The record value is searched for in the key value, not the reverse: key ABC accepts
			// B or ABC but not ABCD, and an empty record value always matches.
			if (compareKey.getKeyValue(k).indexOf(rec.get(k)) < 0) return false;
		}
		
		return true;
	}
	
	@Override
	public String toSql(String tableName) {
		String[] kf = compareKey.getKeyName();
		StringBuilder sql = new StringBuilder();
		for (String keyField : kf){
			if (sql.length()>0 ) sql.append(" AND "); 
			 // the position of the record value within the key value, 0 when it is not there
			 String value = compareKey.getKeyValue(keyField);
			 sql.append("strpos('"); sql.append(value.replace("'", "''")); sql.append("', ");
			 sql.append(tableName); sql.append(".");
			 sql.append(keyField); sql.append(") > 0");
					
		}
		
		return sql.toString();
		
	}

}
