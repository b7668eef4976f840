package rte.bl.dataaccess.search;

import manit.Record;

/**
 * Passes when each record value is a substring of its key value. With key "ABC", record values
 * "A", "BC" and "" all pass.
 */
public class ConditionIndexOf implements Condition {
	
	ByKey compareKey;
	
	public ConditionIndexOf(ByKey compareKey){
		this.compareKey = compareKey;
	}
	
	@Override
	public boolean pass(Record rec) {
		for (String k : compareKey.getKeyName()){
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
			 sql.append(tableName); sql.append(".");
			 sql.append(keyField); sql.append(" IN (");
			 
			 // each character of the value becomes one item of the IN list
			 String value = compareKey.getKeyValue(keyField);
			 char[] aValue = value.toCharArray();
			 StringBuilder in = new StringBuilder();
			 for (char c : aValue){
				 if (in.length()>0) in.append(",");
				 in.append("'"); in.append(c == '\'' ? "''" : String.valueOf(c)); in.append("'");
			 }
			 if (in.length()>0) sql.append(in);
			 sql.append(")");
					
		}
		
		return sql.toString();
		
	}

}
