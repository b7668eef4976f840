/*
 * DBInterface over a manit Mrecord opened through CFile as "table@schema". Each keyed call first
 * selects the index with start(keyNumber), builds the padded key string against a copy of the
 * buffer, then positions the record; results are copies of the buffer. next and previous continue
 * from wherever the last positioning left the cursor. The no-argument constructor leaves mrec
 * null, which isExist does not need and haveData fills by opening the file.
 */
package rte.bl.dataaccess;

import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.UserInfo;

import utility.cfile.CFile;

public class MasicDB implements DBInterface {

	/**
	 * The open file and its current position, shared by every method here.
	 */
	public Mrecord mrec;
	
	public MasicDB() {
		
	}
	
	public MasicDB(String fileName,String schema,UserInfo user,Record rec) throws Exception {
		this.open(fileName,schema);
	}
	
	@Override
	public void open(String tableName, String dbName) throws Exception {
		mrec = CFile.openbuild(tableName + "@" + dbName); 		
	}

	@Override
	public boolean insert(Record r) throws Exception {
		// The record's bytes overwrite the buffer before insert, so the record must share the
		// file's layout.
		mrec.putBytes(r.getBytes());
		
		return mrec.insert();
	}

	@Override
	public boolean delete(PrimaryKey pk) throws Exception {
		mrec.start(pk.getKeyNumber());
		// The copy supplies the layout that generateKeyString reads field lengths from.
		if(mrec.equal(pk.generateKeyString(mrec.copy())))
			return mrec.delete();
		
		return false;
	}
	
	@Override
	public boolean delete(ForeignKey fk) throws Exception {
		mrec.start(fk.getKeyNumber());
		// Deletes consecutive records whose key fields all match and returns true even when none
		// match; it returns false only if a delete fails, and deletions made before that stay.
		boolean st = mrec.equalGreat(fk.generateKeyString(mrec.copy()));
		while(st){
			if(equalByKey(fk.getKeyName(), fk, mrec.copy())){
				if(!mrec.delete())
					return false;
			}
			else
				break;
			
			st = mrec.next();
		}
		
		return true;
	}

	@Override
	public Record equal(PrimaryKey pk) throws Exception {
		mrec.start(pk.getKeyNumber());
		if(mrec.equal(pk.generateKeyString(mrec.copy())))
			return mrec.copy();
		
		return null;
	}

	@Override
	public Record equalGreat(ForeignKey fk) throws Exception {
		mrec.start(fk.getKeyNumber());
		// A partial key can position on a later, different key, so the record is returned only if
		// every key field matches.
		if(mrec.equalGreat(fk.generateKeyString(mrec.copy())) && equalByKey(fk.getKeyName(), fk, mrec.copy()))
			return mrec.copy();
		
		return null;
	}
	
	@Override
	public Record less(ForeignKey fk) throws Exception {
		mrec.start(fk.getKeyNumber());
		// No key-field check here, so whatever record precedes the key string is returned.
		if(mrec.less(fk.generateKeyString(mrec.copy())))
			return mrec.copy();
		
		return null;
	}
	

	@Override
	public boolean update(Record newdata, PrimaryKey pk) throws Exception {
		mrec.start(pk.getKeyNumber());
		// Repositions on the key first, so the new bytes overwrite that record rather than
		// whatever the cursor was on.
		if(mrec.equal(pk.generateKeyString(mrec.copy()))){
			mrec.putBytes(newdata.getBytes());
			return mrec.update();
		}
		
		return false;
	}

	@Override
	public Record next() throws Exception {
		if(mrec.next()){
			return mrec.copy();
		}
		
		return null;
	}

	@Override
	public Record previous() throws Exception {
		if(mrec.previous()){
			return mrec.copy();
		}
		
		return null;
	}
	
	@Override
	public Record first() throws Exception {
		if(mrec.first()){
			return mrec.copy();
		}
		
		return null;
	}

	@Override
	public Record last() throws Exception {
		if(mrec.last()){
			return mrec.copy();
		}
		
		return null;
	}

	@Override
	public int lastError() throws Exception {
		return mrec.lastError();
	}

	@Override
	public String name() throws Exception {
		return mrec.name();
	}

	public boolean equalByKey(String[] kf , ForeignKey key,Record rec ){
		for (int i = 0; i < kf.length; i++) {
			if (key.getKeyValue(kf[i]).compareTo(rec.get(kf[i])) != 0) {
				return false;
			}
		}
		
		return true;
	}

	@Override
	public boolean isExist(String tableName,String schemaName) throws Exception {
		// Any file status of 2 or more counts as existing.
		if(Masic.fileStatus(tableName + "@" + schemaName) >= 2){
			return true;
		}
		
		return false;
	}

	@Override
	public boolean haveData(String tableName,String schemaName) throws Exception {
		if(!this.isExist(tableName, schemaName))
			return false;
		
		// Opening here leaves mrec pointing at this table after the call.
		open(tableName,schemaName);
		if(mrec.fileSize() > 0)
			return true;
		
		return false;
	}

	@Override
	public void lock() throws Exception {
		mrec.lock();		
	}

	@Override
	public void release() throws Exception {
		mrec.release();		
	}
	
}
