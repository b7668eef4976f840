/*
 * Serves queries for the CRM group and accepts only tables whose schema is "bcc". Each public
 * method rejects the whole request with an exception if any table has another schema. It then
 * builds a Selector via SelectorFactory with group "CRM" and its own mode string, and returns the
 * execute result.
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

public class SelectorCRM {

	static String[] data_schema={"bcc"};	//ชื่อไฟล์ที่ใช้
	/**
	 * Passed as the group argument to every buildSelector call in this class.
	 */
	static String group="CRM";
	
	public static XTempList leftJoint(ArrayList<DTable> fromtable, Where where, ArrayList<Joint> joint) throws Exception {
		//ตรวจสอบความรับผิดชอบกลุ่มข้อมูลของ selector
		isMyResponsibility(fromtable);
		
		Selector s=SelectorFactory.buildSelector(fromtable, where, joint, group, "LJ");
		return s.execute();
	}
	
	public static XTempList leftJoint3(ArrayList<DTable> fromtable, Where where, ArrayList<Joint> joint) throws Exception {
		//ตรวจสอบความรับผิดชอบกลุ่มข้อมูลของ selector
		isMyResponsibility(fromtable);
		
		Selector s=SelectorFactory.buildSelector(fromtable, where, joint, group, "3LJ");
		return s.execute();
	}
	
	/**
	 * Differs from the two methods above only in passing mode "OneOne".
	 */
	public static XTempList oneToOneJoint(ArrayList<DTable> fromtable, Where where, ArrayList<Joint> joint) throws Exception {
		//ตรวจสอบความรับผิดชอบกลุ่มข้อมูลของ selector
		isMyResponsibility(fromtable);
		
		Selector s=SelectorFactory.buildSelector(fromtable, where, joint, group, "OneOne");
		return s.execute();
	}


	private static void isMyResponsibility(ArrayList<DTable> fromtable) throws Exception{
		//ตรวจสอบว่าสามารถค้นหาจากกลุ่มสารบบเดียวกันทุก t. หรือไม่
		boolean found=false;
		for(DTable ft:fromtable) {
			found=false;
			for(String ds:data_schema) {
				if(ft.getSchema().compareTo(ds)==0) {
					found=true;
					break;
				}
			}
			// The text handed to M.stou ends with the offending schema, so a "tlapp" table yields
			// text ending in "tlapp".
			if(!found) throw new Exception(M.stou("Error from SelectorCRM :  คุณไม่สามารถค้นหาข้อมูลได้จากกลุ่มข้อมูล "+ft.getSchema()));
		}
	}
}
