/*
 * Guards joined searches over the POS schemas before running them under group "POS". Each of the
 * three public methods runs isMyResponsibility first. It then builds a Selector with its own join
 * tag ("LJ", "3LJ" or "OneOne") and returns the XTempList from execute. Any table outside
 * data_schema makes the call throw before the factory is reached.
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

public class SelectorPOS {
	
	/**
	 * Entries are compared exactly as spelled, including "taxdecuctible", so a table must use that
	 * same spelling to pass.
	 */
	static String[] data_schema = {"srvservice", "newservice", "misservice", "mortalitytable", 
											"taxdecuctible", "insuredocument", "printtax"};
	static String group = "POS";
	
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
	 * An empty table list passes silently. Otherwise every table must match some entry, and the
	 * first one that does not throws with its schema appended to the message.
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
				throw new Exception(M.stou("Error from " + "SelectorPOS" +
											" :  คุณไม่สามารถค้นหาข้อมูลได้จากกลุ่มข้อมูล "  + ft.getSchema()));
			}
			
			
		}
	}
	
}
