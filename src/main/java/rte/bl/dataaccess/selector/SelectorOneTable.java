/*
 * Wraps a search on a single table: the constructors store the table name, schema, Where and field
 * conditions. select() then builds a one-element DTable list and runs it through SelectorFactory.
 * Unlike the group selectors, it does no schema whitelist check. Instead, the group is looked up
 * from the schema through DataConfig. The setters can change any field between calls, and select
 * reads whatever is current.
 */
package rte.bl.dataaccess.selector;

import java.util.ArrayList;

import rte.bl.dataaccess.search.Condition;
import rte.bl.dataaccess.search.DTable;
import rte.bl.dataaccess.search.DataConfig;
import rte.bl.dataaccess.search.Selector;
import rte.bl.dataaccess.search.SelectorFactory;
import rte.bl.dataaccess.search.Where;

import utility.cfile.XTempList;

public class SelectorOneTable {
					
	private String tabName;						// name of table
	private String schemaName;					// name of schema
	private Where where;						// context of where clause
	private Condition[] condition;				// part of field and condition to use in where clause
				
				
	public String getTabName() {
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	public String getSchemaName() {
		return schemaName;
	}
	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}
	public Where getWhere() {
		return where;
	}
	public void setWhere(Where where) {
		this.where = where;
	}
	public Condition[] getCondition() {
		return condition;
	}
	public void setCondition(Condition[] condition) {
		this.condition = condition;
	}
	/**
	 * Copies the list's element references into a new array, so later adds or removes on the list
	 * do not affect this object. A null list leaves condition null, and an empty list yields a
	 * zero-length array.
	 */
	public SelectorOneTable(String tableName, String schemaName, Where w,
									ArrayList<Condition> cond) {
		tabName = tableName;
		this.schemaName = schemaName;
		this.where = w;
		condition = null;
		
		if (cond != null){
			condition = new Condition[cond.size()];
			if (cond.size() > 0){
				for (int i=0; i<cond.size(); i++){
					condition[i] = cond.get(i);
				}
			}
		}
	}
	
	/**
	 * Keeps the caller's array itself, so later edits to its elements are seen by select.
	 */
	public SelectorOneTable(String tableName, String schemaName, Where w,
							Condition[] cond) {
		this.tabName = tableName;
		this.schemaName = schemaName;
		where = w;
		condition = cond;
	}
	
	public SelectorOneTable(String tableName, String schemaName, Where w) {
		this.tabName = tableName;
		this.schemaName = schemaName;
		where = w;
		condition = null;
	}
	
	/**
	 * Builds a new list on every call, so repeated calls do not accumulate tables. The DTable asks
	 * for all columns ("*"), no joins are passed (null), and the join tag is "LJ".
	 */
	public XTempList select() throws Exception{
		ArrayList<DTable>    fromtable = new ArrayList<DTable>();
		String datagroup = DataConfig.getGroup(this.schemaName) ;
		
		DTable t = new DTable(this.tabName, this.schemaName, new String[]{"*"}, this.condition);
		fromtable.add(t);
		Selector s = SelectorFactory.buildSelector(fromtable, where, null, datagroup, "LJ");
		return s.execute();
		
	}
	
	
}
