/*
 * Runs three kinds of query over tables that must all belong to a fixed list of accounting
 * schemas. Each public method first calls isMyResponsibility, which throws before any Selector is
 * built if a table lies outside the list. It then passes the tables, filter, joints, this group
 * and a mode string to SelectorFactory and returns the result of execute.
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

public class SelectorAccounting {
	static String[] data_schema={"accountactran","accountbranch", "glaccount", "tlaccount","gldebt","acpay"};	//ชื่อไฟล์ที่ใช้
	static String group="ACCOUNT";
	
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
		for(DTable ft:fromtable) {
			// Reset for each table, so a match on an earlier table cannot let a later unmatched
			// one pass.
			found=false;
			for(String ds:data_schema) {
				if(ft.getSchema().compareTo(ds)==0) {
					found=true;
					break;
				}
			}
			// Stops at the first unmatched table: schemas "gldebt" then "cbranch" throw naming
			// "cbranch".
			if(!found) throw new Exception(M.stou("Error from SelectorAccounting :  คุณไม่สามารถค้นหาข้อมูลได้จากกลุ่มข้อมูล "+ft.getSchema()));
		}
	}

}
