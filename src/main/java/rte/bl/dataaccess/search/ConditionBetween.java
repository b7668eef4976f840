/*
 * Checks that a record field lies within an inclusive range, with betw holding the field name,
 * lower bound and upper bound in that order.
 */
package rte.bl.dataaccess.search;

import manit.Record;

public class ConditionBetween implements Condition{
	
	String[] betw;
	
	public ConditionBetween(String[] betw){
		this.betw = betw;
	}

	@Override
	public boolean pass(Record rec) {
		String buffer = rec.get(betw[0]);
		// Bounds compare as strings, so with bounds 10 and 20 the value 5 fails because 5 sorts
		// after 20.
		if (buffer.compareTo(betw[1]) >= 0
		&& buffer.compareTo(betw[2]) <= 0) return true;
		return false;
				
	}

	@Override
	public String toSql(String tableName) {
		StringBuilder sql = new StringBuilder();
		sql.append("(");
		sql.append(tableName);
		sql.append(".");
		sql.append(betw[0]);
		sql.append(" BETWEEN '");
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
