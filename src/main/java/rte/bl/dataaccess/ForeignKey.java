/*
 * Ordered field-name/value pairs plus an index number used for keyed lookups. generateKeyString
 * pads each value to its field length in the record layout and joins the results in insertion
 * order, giving the search string MasicDB uses; copyKey and creatForeignKey build one from a
 * PrimaryKey.
 */
package rte.bl.dataaccess;

import java.util.ArrayList;

import manit.M;
import manit.Record;

public class ForeignKey {
	/**
	 * Each entry is {fieldName, value}; duplicate names are allowed, and lookups return the first
	 * one.
	 */
	private ArrayList<String[]> hashKey = new ArrayList<String[]>();
	private int keyNumber = 0;
	
	public ForeignKey() {
	} 

	public void addKey(String kf,String kv){
		hashKey.add(new String[]{kf,kv});
	}
	public void setKeyNumber(int key){
		keyNumber = key;
	}
	public int getKeyNumber(){
		return keyNumber;
	}
	
	public String[] getKeyName(){
		String[] kn = new String[hashKey.size()];
		int i =  0;
		for(String[] k : hashKey){
			kn[i++] = k[0];
		}
		
		return kn;
	}
	
	public String getKeyValue(String keyName ){
		for(String[] k : hashKey){
			if(k[0].compareTo(keyName) == 0)
				return k[1];
		}
		
		// The fallback string "Not found" is returned for an absent name and is then compared like
		// any other value.
		return "Not found";
	}
	
	public void clear(){
		hashKey = new ArrayList<String[]>();
	}
	
	/**
	 * Example: field a of length 5 with value "12 " trims to "12" and pads to "12   ". A value
	 * longer than its field throws.
	 */
	public String generateKeyString(Record buffer) throws Exception{
		String keyString = "";
		String[] keyName = this.getKeyName();
		for(String kn :keyName){
			String kv = this.getKeyValue(kn).trim();
			int fLen = buffer.layout().length(kn);
			if(kv.length() > fLen){
				throw new Exception("Key value :" + kv + " length > field length : " + fLen);
			}
			if(kv.length() == fLen){
				keyString += kv;
			}
			else{
				keyString += kv + M.clears(' ', fLen -kv.length());
			}
		}
		
		return keyString;
	}
	public void copyKey(PrimaryKey pk){
		this.clear();
		String[] kn = pk.getKeyName();
		for(int i = 0 ; i < kn.length ;i++){
			this.addKey(kn[i], pk.getKeyValue(kn[i]));
		}
		this.setKeyNumber(pk.getKeyNumber());
	}
	
	
	public static ForeignKey creatForeignKey(PrimaryKey pk){
		ForeignKey fk = new ForeignKey();
		fk.copyKey(pk);
		
		return fk;
	}

}
