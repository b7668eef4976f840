/*
 * Accepts a record only when its field lies outside the inclusive range betw[1] to betw[2], the
 * opposite of ConditionBetween.
 */
package rte.bl.dataaccess.search;

import manit.Record;

public class ConditionNotBetween implements Condition{
	
	String[] betw;
	
	public ConditionNotBetween(String[] betw){
		this.betw = betw;
	}

	@Override
	public boolean pass(Record rec) {
		String buffer = rec.get(betw[0]);
		// Comparison uses string order, so with bounds A and C the value B is rejected and D
		// passes; values equal to a bound are rejected.
		if (buffer.compareTo(betw[1]) >= 0
		&& buffer.compareTo(betw[2]) <= 0) return false;
		return true;
				
	}

	@Override
	public String toSql(String tableName) {
		StringBuilder sql = new StringBuilder();
		sql.append("(");
		sql.append(tableName);
		sql.append(".");
		sql.append(betw[0]);
		sql.append(" NOT BETWEEN '");
		sql.append(escapeSql(betw[1]));
		sql.append("' AND '");
		sql.append(escapeSql(betw[2]));
		sql.append("') ");
		return sql.toString();
	}

	// doubles single quotes so the value stays inside its SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
