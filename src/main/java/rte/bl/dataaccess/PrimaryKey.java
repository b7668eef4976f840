/*
 * Holds an ordered list of key name and value pairs that PostgresDB turns into WHERE clauses, and
 * renders them as one fixed-width string sized by a record's layout.
 */
package rte.bl.dataaccess;

import java.util.ArrayList;

import manit.M;
import manit.Record;

public class PrimaryKey {

	/**
	 * Insertion order sets the placeholder order in the SQL that PostgresDB builds.
	 */
	private ArrayList<String[]> hashKey =  new ArrayList<String[]>();
	
	private int keyNumber = 0;
	
	public void addKey(String kf , String kv){
		// Duplicate names are kept, and getKeyValue returns the first one's value.
		hashKey.add(new String[]{kf , kv});
	}
	
	public String[] getKeyName(){
		String[] kn = new String[hashKey.size()];
		int i = 0;
		for(String[] k : hashKey)
			kn[i++] = k[0];
		return kn;
	}
	
	public String getKeyValue(String keyName){
		for(String[] k : hashKey){
			if(k[0].compareTo(keyName) == 0)
				return k[1];
		}
		// An absent name gives this text instead of null.
		return "Not found";
	}
	
	public void clear(){
		hashKey = new ArrayList<String[]>();
	}
	
	public String generateKeyString(Record buffer) throws Exception{
		String keyString = "";
		for(String kn : this.getKeyName()){
			String kv = this.getKeyValue(kn).trim();
			int fLen = buffer.layout().length(kn);
			
			if(kv.length() > fLen)
				throw new Exception("Key value :" + kv + " length > field length : "+fLen);
			
			// A trimmed value shorter than its field is followed by M.clears(' ', shortfall):
			// field length 5 and value "AB" pass 3.
			if(kv.length() == fLen)
				keyString += kv;
			else{
				keyString += 	kv + M.clears(' ', (fLen - kv.length()));
			}
		}
		return keyString;
	}

	/**
	 * Only stored and read here; no other method of this class uses it.
	 */
	public int getKeyNumber() {
		return keyNumber;
	}

	public void setKeyNumber(int keyNumber) {
		this.keyNumber = keyNumber;
	}
}
