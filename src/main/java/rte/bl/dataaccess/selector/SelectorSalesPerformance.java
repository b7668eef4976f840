/*
 * Guards query building for the SALES_PERFORM group. Each public method first checks that every
 * table in the from-list uses one of the listed schemas. It then asks SelectorFactory for a
 * Selector with this group and a join-kind code, and returns what execute yields.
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

public class SelectorSalesPerformance {
	
	/**
	 * Schema names are matched exactly and case-sensitively, so a table whose schema is "RSale" is
	 * rejected.
	 */
	static String[]  data_schema = {	"repsale",
										"rsale",
										"agentcomm",
										"benjasiri",
										"psale",
										"caexcel",
										"tlsales"};
	static String group = "SALES_PERFORM";
	
	
	public static XTempList leftJoint(ArrayList<DTable> fromtable,
			Where where,ArrayList<Joint> joint) throws Exception{
					
			isMyResponsibility(fromtable);
			Selector s = SelectorFactory.buildSelector(fromtable, where, joint, group, "LJ");
			return (s.execute());
			
	}
	
	public static XTempList leftJoint3(ArrayList<DTable> fromtable,
			Where where,ArrayList<Joint> joint) throws Exception{
					
			isMyResponsibility(fromtable);
			Selector s = SelectorFactory.buildSelector(fromtable, where, joint, group, "3LJ");
			return (s.execute());
			
	}
	
	public static XTempList oneToOneJoint(ArrayList<DTable> fromtable,
			Where where,ArrayList<Joint> joint) throws Exception{
					
			isMyResponsibility(fromtable);
			Selector s = SelectorFactory.buildSelector(fromtable, where, joint, group, "OneOne");
			return (s.execute());
			
	}
	

	
	/**
	 * An empty from-list passes because the loop body never runs; the first table whose schema
	 * matches no entry throws, the message names that schema, and later tables are not checked.
	 */
	private static void isMyResponsibility(ArrayList<DTable> fromtable) throws Exception{
		boolean found = false;
		for(DTable ft:fromtable){
			found = false;
			for(String ds:data_schema){
				if(ft.getSchema().compareTo(ds)==0){
					found=true;
					break;
				}
			}
			if(!found)
			 	throw  new Exception(M.stou("Error from SelectorSalesPerformance :  "+
						"คุณไม่สามารถค้นหาข้อมูลได้จากกลุ่มข้อมูล "+ft.getSchema()));
		} 
	}
	
}
