/*
 * Backend-neutral contract for keyed record files, built by DBFactory and used by DAOInterface.
 * Reads return a Record or null, writes report success as a boolean, and the cause of a failure is
 * read afterwards through lastError.
 */
package rte.bl.dataaccess;

import manit.Record;

public interface DBInterface {

	public void open(String tableName,String dbName) throws Exception;
	
	public boolean insert(Record r) throws Exception;
	
	public boolean delete(PrimaryKey pk) throws Exception;
	
	public boolean delete(ForeignKey pk) throws Exception;
	
	public Record equal(PrimaryKey pk) throws Exception;
	
	public Record equalGreat(ForeignKey pk) throws Exception;
	
	public boolean update(Record newdata , PrimaryKey pk)throws Exception;

	/**
	 * In MasicDB, next and previous move from wherever the last keyed read or first/last left the
	 * cursor.
	 */
	public Record next()throws Exception;
	
	public Record previous()throws Exception;

	public Record first() throws Exception;
	
	public Record last() throws Exception;	
	
	public Record less(ForeignKey fk) throws Exception;
	
	public int lastError() throws Exception;
	
	public String name() throws Exception;
	
	public boolean isExist(String tableName,String schemaName) throws Exception;
	
	public boolean haveData(String tableName,String schemaName) throws Exception;

	public void lock() throws Exception;
	
	public void release() throws Exception;
}
