/*
 * Runs searches for the SALES_STRUCT group only after vetting their tables. Every public method
 * calls the schema check before SelectorFactory builds a Selector, so a disallowed table throws
 * before anything is built or executed. The three methods differ only in the join-kind code they
 * pass on.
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

public class SelectorSalesStruct {
	
	static String[]  data_schema = {	"sales",
										"salesco",
										"trainee",
										"complain",
										"license",
										"complaindebt"};
	static String group = "SALES_STRUCT";
	
	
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
	

	
	private static void isMyResponsibility(ArrayList<DTable> fromtable) throws Exception{
		boolean found = false;
		for(DTable ft:fromtable){
			// Reset for each table so that a match for an earlier table cannot let a later
			// unmatched one through.
			found = false;
			for(String ds:data_schema){
				// This is exact, case-sensitive equality: schema "complain" matches, while
				// "complaint" does not and throws with its name in the message.
				if(ft.getSchema().compareTo(ds)==0){
					found=true;
					break;
				}
			}
			if(!found)
			 	throw  new Exception(M.stou("Error from SelectorSalesStruct :  "+
						"คุณไม่สามารถค้นหาข้อมูลได้จากกลุ่มข้อมูล "+ft.getSchema()));
		} 
	}
	
}
