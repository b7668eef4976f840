/*
 * Runs joined searches over the reinsurance schemas under group "RE". Every public method calls
 * isMyResponsibility before SelectorFactory.buildSelector. They vary only by join tag, returning
 * the Selector's XTempList or throwing if a table's schema is not listed.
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

public class SelectorRE {
	
	/**
	 * Two schemas are accepted. A list mixing "groupreinsurance" with any table from another
	 * schema is rejected as a whole.
	 */
	static String[] data_schema = {"groupreinsurance", "mrtareinsurance"};
	static String group = "RE";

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
	 * found is cleared per table so each one is judged alone. With an empty list the loop never
	 * runs and the check passes.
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
				throw new Exception(M.stou("Error from " + "SelectorRE" +
						" :  คุณไม่สามารถค้นหาข้อมูลได้จากกลุ่มข้อมูล "  + ft.getSchema()));
			}
			
		}
	}
}
