/*
 * Validates that every table belongs to a sales-benefit schema, then runs the search under group
 * "SALES_BENEFIT". leftJoint, leftJoint3 and oneToOneJoint call isMyResponsibility first and then
 * build a Selector with tag "LJ", "3LJ" or "OneOne". A disallowed schema throws before
 * SelectorFactory is reached.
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

public class SelectorSalesBenefit {
	
	/**
	 * Exact, case-sensitive names. A table in "Love", for example, would not match "love" and
	 * would be rejected.
	 */
	static String[] data_schema = {"salebenefit", "love", "welfare", "ovdebt", "bonussales"};
	static String group = "SALES_BENEFIT";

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
	 * For ["welfare", "x"], the first table matches and the second throws with "x" named in the
	 * message.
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
				throw new Exception(M.stou("Error from " + "SelectorSalesBenefit" +
											" :  คุณไม่สามารถค้นหาข้อมูลได้จากกลุ่มข้อมูล "  + ft.getSchema()));
			}
		}
	}
}
