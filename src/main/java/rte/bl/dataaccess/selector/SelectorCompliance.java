/*
 * Guards query access to the two compliance schemas. isMyResponsibility walks the requested tables
 * and throws on the first one outside data_schema. Only after it returns does a public method
 * build a Selector with group "COMPLIANCE" and its mode string, and then return the execute
 * result.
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

public class SelectorCompliance {

	/**
	 * Order does not matter, because the lookup scans the entries until one matches.
	 */
	static String[] data_schema={"amlo","ordit"};	//ชื่อไฟล์ที่ใช้
	static String group="COMPLIANCE";
	
	public static XTempList leftJoint(ArrayList<DTable> fromtable, Where where, ArrayList<Joint> joint) throws Exception {
		//ตรวจสอบความรับผิดชอบกลุ่มข้อมูลของ selector
		isMyResponsibility(fromtable);
		
		Selector s=SelectorFactory.buildSelector(fromtable, where, joint, group, "LJ");
		return s.execute();
	}
	
	/**
	 * Uses mode "3LJ".
	 */
	public static XTempList leftJoint3(ArrayList<DTable> fromtable, Where where, ArrayList<Joint> joint) throws Exception {
		//ตรวจสอบความรับผิดชอบกลุ่มข้อมูลของ selector
		isMyResponsibility(fromtable);
		
		Selector s=SelectorFactory.buildSelector(fromtable, where, joint, group, "3LJ");
		return s.execute();
	}
	
	public static XTempList oneToOneJoint(ArrayList<DTable> fromtable, Where where, ArrayList<Joint> joint) throws Exception {
		//ตรวจสอบความรับผิดชอบกลุ่มข้อมูลของ selector
		isMyResponsibility(fromtable);
		
		Selector s=SelectorFactory.buildSelector(fromtable, where, joint, group, "OneOne");
		return s.execute();
	}


	/**
	 * Tables "amlo" and "ordit" both match and the method returns, but adding a "receipt" table
	 * makes it throw.
	 */
	private static void isMyResponsibility(ArrayList<DTable> fromtable) throws Exception{
		//ตรวจสอบว่าสามารถค้นหาจากกลุ่มสารบบเดียวกันทุก t. หรือไม่
		boolean found=false;
		for(DTable ft:fromtable) {
			found=false;
			for(String ds:data_schema) {
				if(ft.getSchema().compareTo(ds)==0) {
					// Break skips the remaining entries once this table is matched.
					found=true;
					break;
				}
			}
			if(!found) throw new Exception(M.stou("Error from SelectorCompliance :  คุณไม่สามารถค้นหาข้อมูลได้จากกลุ่มข้อมูล "+ft.getSchema()));
		}
	}
}
