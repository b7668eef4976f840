/*
 * Runs joined searches under group "POOL" through SelectorFactory, using the same three join tags
 * as the other selectors. Because data_schema is declared null, isMyResponsibility returns at
 * once. As a result, tables from any schema reach the factory, unlike the whitelisted selectors.
 * An exception from buildSelector or execute still propagates to the caller.
 */
package rte.bl.dataaccess.selector;

import java.util.ArrayList;

import manit.M;

import rte.bl.dataaccess.search.DTable;
import rte.bl.dataaccess.search.Joint;
import rte.bl.dataaccess.search.Selector;
import rte.bl.dataaccess.search.SelectorFactory;
import rte.bl.dataaccess.search.Where;

import utility.cfile.XTempList;

public class SelectorPoolData {
	
	/**
	 * Null is the signal for no restriction. An empty array would instead reject every non-empty
	 * table list.
	 */
	static String[] data_schema = null;
	static String group = "POOL";

	static public XTempList leftJoint(ArrayList<DTable> fromtable,
									  Where where,
									  ArrayList<Joint> joint) throws Exception{
		
		isMyResponsibility(fromtable);
		
		Selector s = SelectorFactory.buildSelector(fromtable, where, joint, group, "LJ");
		return s.execute();
		
	}
	
	static public XTempList leftJoint3(ArrayList<DTable> fromtable,
									  Where where,
									  ArrayList<Joint> joint) throws Exception{
		
		isMyResponsibility(fromtable);
		
		Selector s = SelectorFactory.buildSelector(fromtable, where, joint, group, "3LJ");
		return s.execute();
		
	}

	static public XTempList oneToOneJoint(ArrayList<DTable> fromtable,
				  						  Where where,
				  						  ArrayList<Joint> joint) throws Exception {
		
		isMyResponsibility(fromtable);
		
		Selector s = SelectorFactory.buildSelector(fromtable, where, joint, group, "OneOne");
		return s.execute();
	}

	/**
	 * The null test comes first so that the for-each over data_schema never runs on null.
	 */
	static private void isMyResponsibility(ArrayList<DTable> fromtable) throws Exception{
		if (data_schema == null){
			// no schema list defined for the pool: every schema is allowed
			return;
		}
		// Reached only when data_schema holds a list. The check then matches each table's schema
		// exactly and throws on the first one not listed.
		boolean found = false;
		for (DTable ft : fromtable) {
			found = false;
			for (String ds : data_schema) {
				if (ft.getSchema().compareTo(ds) == 0) {
					found = true;
					break;
				}
			}
			
			if (found == false){
				throw new Exception(M.stou("Error from " + "SelectorPoolData" +
											" :  คุณไม่สามารถค้นหาข้อมูลได้จากกลุ่มข้อมูล "  + ft.getSchema()));
			}
			
			
		}
	}
}
