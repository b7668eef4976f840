/*
 * Keeps each bean, or list of beans, paired with the DBInterface it was read from, in the order
 * add is called; checkOldBufferBeforeUpdate relies on that order.
 */
package rte.bl.dataaccess;

import java.util.ArrayList;

public class MappingBeanAndFile {
	private ArrayList<Object> key = new ArrayList<Object>();
	private ArrayList<DBInterface> val = new ArrayList<DBInterface>();
	
	public MappingBeanAndFile() {
	
	}
	
	public void add(Object o,DBInterface rc){
		key.add(o);
		val.add(rc);
	}
	
	public ArrayList<Object> getKeyField(){
		return key;
		
	}
	
	/**
	 * Matches with equals, so two lists with equal contents resolve to the interface of the first
	 * one added; returns null when nothing matches.
	 */
	public DBInterface getDBInterface(Object o){
		for (int i = 0; i < key.size(); i++) {
			if(o.equals(key.get(i)))
				return val.get(i);
		}
		
		return null;
	}
}
