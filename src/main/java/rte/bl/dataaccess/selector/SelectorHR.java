/*
 * Runs joined searches limited to the HR schemas. Each public method first passes the table list
 * to isMyResponsibility, which throws unless every table's schema is listed in data_schema. Only
 * then does it ask SelectorFactory for a Selector built with group "HR" and return that Selector's
 * execute result. The three methods differ only in the join tag they pass: "LJ", "3LJ" or
 * "OneOne".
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

public class SelectorHR {
	
	/**
	 * Schemas are matched with compareTo == 0, an exact, case-sensitive match, so "Personel" would
	 * be rejected.
	 */
	static String[] data_schema = {"personel", "cbtime", "cpayroll", "leave", "srvpayroll", "social", "braadmin",
										"srvbtime", "bracontest",
										"manpower",
										"nonagent"
									};
	static String group = "HR";
	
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
	 * An empty list passes without an exception. A null list, or a table whose getSchema returns
	 * null, throws NullPointerException before any Selector is built.
	 */
	static private void isMyResponsibility(ArrayList<DTable> fromtable) throws Exception{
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
				throw new Exception(M.stou("Error from " + "SelectorHR" +
											" :  คุณไม่สามารถค้นหาข้อมูลได้จากกลุ่มข้อมูล "  + ft.getSchema()));
			}
			
		}
	}
}
