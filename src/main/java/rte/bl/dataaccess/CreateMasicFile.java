/*
 * Stores a table name, schema, user and record, and build passes "table@schema" to CFile.build.
 */
package rte.bl.dataaccess;

import manit.Record;
import manit.rte.UserInfo;

import utility.cfile.CFile;

public class CreateMasicFile {
private String tableName;
private String schemaName;
private UserInfo user;
private Record rec;

	public CreateMasicFile(String tableName, String schemaName, UserInfo user,Record rec) throws Exception{
		this.tableName=tableName;
		this.schemaName=schemaName;
		this.user=user;
		this.rec=rec;
	}

	public void build() throws Exception{
		CFile.build(tableName+"@"+schemaName);
	}
}
