/*
 * Lets callers query only tables whose schema is exactly "cbranch". The three public methods share
 * one flow: validate every table with isMyResponsibility, build a Selector through SelectorFactory
 * with group "CBRANCH" and a method-specific mode, then return its execute result. Failures from
 * validation, building or execution reach the caller as exceptions.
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

public class SelectorCBRANCH {

	/**
	 * Only one schema is accepted, so every table in a request must use the "cbranch" schema.
	 */
	static String[] data_schema={"cbranch"};	//ชื่อไฟล์ที่ใช้
	static String group="CBRANCH";
	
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


	/**
	 * An empty table list passes without error, while a table whose getSchema returns null throws
	 * NullPointerException at compareTo.
	 */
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
			if(!found) throw new Exception(M.stou("Error from SelectorCBRANCH :  คุณไม่สามารถค้นหาข้อมูลได้จากกลุ่มข้อมูล "+ft.getSchema()));
		}
	}
}
