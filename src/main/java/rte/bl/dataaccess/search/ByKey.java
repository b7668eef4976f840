/*
 * Holds an ordered list of field-name and value pairs used as a search key, kept in the order
 * addKey was called. generateKeyString joins the values into one fixed-width string sized by the
 * record's field lengths.
 */
package rte.bl.dataaccess.search;

import java.util.ArrayList;

import manit.M;
import manit.Record;

public class ByKey{
	private ArrayList<String[]> hashKey = new ArrayList<>();
	private int keyNumber = 0;
	
	public ByKey(){}
	
	public ByKey(String kf,String kv){
		clear();
		addKey(kf,kv);
	}
	
	public void addKey(String kf,String kv){
		hashKey.add(new String[] {kf,kv});
	}

	public String[] getKeyName(){
		String[] kn = new String[hashKey.size()];
		int i = 0;
		for (String[] k : hashKey){
			kn[i++] = k[0];
		}
		return kn;
	}
	
	public String getKeyValue(String keyName){
		for (String[] k : hashKey){
			
			// The first pair with this name wins, so a repeated name yields its first value each
			// time; an absent name yields the text Not found rather than null.
			if (k[0].compareTo(keyName)==0) return k[1];
			
		}
		return "Not found";
	}
	
	public void clear(){
		hashKey = new ArrayList<>();
		setKeyNumber(0);
	}
	
	public String generateKeyString(Record buffer) throws Exception{
		String keyString = "";
		for (String kn : getKeyName()){
			// Values are trimmed before sizing: for a field of length 5, the value " AB" becomes
			// AB plus three spaces, and a six-character value throws.
			String kv = getKeyValue(kn).trim();
			int fLen = buffer.layout().length(kn);
			if (kv.length()>fLen) throw new Exception("Key value :" + kv + " length > field length : " + fLen);
			if (kv.length() == fLen){
				keyString  += kv;
			}else{
				// pad the value with spaces up to the field length
				keyString  += kv + M.clears(' ', fLen-kv.length());
			}
		}
		return keyString;
	}

	public int getKeyNumber() {
		return keyNumber;
	}

	public void setKeyNumber(int keyNumber) {
		this.keyNumber = keyNumber;
	}
	
}
