/*
 * Tests one Record in memory, or renders the same test as SQL for a table.
 */
package rte.bl.dataaccess.search;

import manit.Record;

public interface Condition {
	
	public boolean pass(Record rec);
	public String toSql(String tableName);
	
	
}
