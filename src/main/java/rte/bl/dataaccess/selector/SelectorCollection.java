/*
 * Queries tables from the two schemas of the COLLECT group. A request passes only if every table
 * it names is in data_schema, and the check runs before SelectorFactory builds the Selector. The
 * three public methods then differ only in the mode string they pass, and each returns the
 * XTempList from execute.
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

public class SelectorCollection {

	static String[] data_schema={"receipt","fnapaybank"};	//ชื่อไฟล์ที่ใช้
	/**
	 * The group name here is "COLLECT", not the class name.
	 */
	static String group="COLLECT";
	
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
		// A null fromtable throws NullPointerException here before any lookup.
		for(DTable ft:fromtable) {
			// Needed for each table: after "receipt" matches, an unmatched next table must start
			// from false.
			found=false;
			for(String ds:data_schema) {
				if(ft.getSchema().compareTo(ds)==0) {
					found=true;
					break;
				}
			}
			// Schemas "receipt" then "cts" throw naming "cts".
			if(!found) throw new Exception(M.stou("Error from SelectorCollection :  คุณไม่สามารถค้นหาข้อมูลได้จากกลุ่มข้อมูล "+ft.getSchema()));
		}
	}
}
