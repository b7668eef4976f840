/*
 * Vets and runs searches for the UNW group. The schema check walks every table of the from-list
 * against the eight allowed schemas. Only if all of them match does SelectorFactory build a
 * Selector with group UNW and the caller's where and joint, which execute turns into an XTempList.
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

public class SelectorUNW {
	
	static String[]  data_schema = {	"adc",
										"csc",
										"cunderwrite",
										"smartcase",
										"cimb",
										"tlp",
										"dmmedia",
										"cuagent"};
	static String group = "UNW";
	
	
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
	
	/**
	 * Same flow as the left joins, but it passes the code "OneOne" to the factory instead of "LJ"
	 * or "3LJ".
	 */
	public static XTempList oneToOneJoint(ArrayList<DTable> fromtable,
			Where where,ArrayList<Joint> joint) throws Exception{
					
			isMyResponsibility(fromtable);
			Selector s = SelectorFactory.buildSelector(fromtable, where, joint, group, "OneOne");
			return (s.execute());
			
	}
	

	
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
			// Reached when the inner loop ran through every entry with no match; an empty list
			// never gets here and passes.
			if(!found)
			 	throw  new Exception(M.stou("Error from SelectorUNW :  "+
						"คุณไม่สามารถค้นหาข้อมูลได้จากกลุ่มข้อมูล "+ft.getSchema()));
		} 
	}
	
}
