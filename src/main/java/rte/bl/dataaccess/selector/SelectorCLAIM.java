/*
 * Restricts three query entry points to tables in the claim group's eight schemas. Every entry
 * point checks the table list first, so a rejected request never reaches SelectorFactory. Accepted
 * requests get a Selector built with group "CLAIM" and a mode string, and its execute result is
 * returned unchanged.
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

public class SelectorCLAIM {

	static String[] data_schema={"cclaim","claimbook","claimback", "cunitlink","cfollow","cmortgage","claimfax","claimstp"};	//ชื่อไฟล์ที่ใช้
	static String group="CLAIM";
	
	/**
	 * Uses mode "LJ" and is otherwise the same as the two methods below.
	 */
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
	
	public static XTempList oneToOneJoint(ArrayList<DTable> fromtable, Where where, ArrayList<Joint> joint) throws Exception {
		//ตรวจสอบความรับผิดชอบกลุ่มข้อมูลของ selector
		isMyResponsibility(fromtable);
		
		Selector s=SelectorFactory.buildSelector(fromtable, where, joint, group, "OneOne");
		return s.execute();
	}


	private static void isMyResponsibility(ArrayList<DTable> fromtable) throws Exception{
		//ตรวจสอบว่าสามารถค้นหาจากกลุ่มสารบบเดียวกันทุก t. หรือไม่
		boolean found=false;
		// Each table needs its own match, and one accepted table does not cover the others.
		for(DTable ft:fromtable) {
			found=false;
			for(String ds:data_schema) {
				// compareTo returns 0 only for identical strings, so "CClaim" or "cclaim " would
				// not match.
				if(ft.getSchema().compareTo(ds)==0) {
					found=true;
					break;
				}
			}
			// Throws on the first unmatched table and leaves the later tables unchecked.
			if(!found) throw new Exception(M.stou("Error from SelectorCLAIM :  คุณไม่สามารถค้นหาข้อมูลได้จากกลุ่มข้อมูล "+ft.getSchema()));
		}
	}
	
}
