/*
 * Rebuilds a database table from a Record's layout. build takes a connection for the schema from
 * ConnectionPool, drops the table if metadata shows one, creates it with a column per layout
 * field, then closes the statement and releases the connection. On failure it closes the statement
 * and releases the connection before rethrowing, so the director's slot is freed.
 */
package rte.bl.dataaccess;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;

import manit.Layout;
import manit.Record;
import manit.rte.UserInfo;

public class CreatePostgresTable {
private String tableName;
private String schemaName;
private UserInfo user;
private Record rec;
private Connection con;
private ConnectionPool pool;
private Statement stmt;

	public CreatePostgresTable(String tableName, String schemaName, UserInfo user,Record rec) throws Exception{
		this.tableName=tableName;
		this.schemaName=schemaName;
		this.user=user;
		this.rec=rec;
	}

	public void build() throws Exception{
		try {
			pool=new ConnectionPool();
			con=pool.getSchemaConnection(schemaName);
			stmt=con.createStatement();
			dropTable();
			createTable();
			stmt.close();
			pool.releaseSchemaConnection(schemaName,con);
		} catch (Exception e) {
			if(stmt!=null && stmt.isClosed()==false) stmt.close();
			// Releasing through the pool also closes the connection and empties its slot.
			if(con!=null && con.isClosed()==false) pool.releaseSchemaConnection(schemaName,con);
			throw e;
		}
		
		
	}
	private void dropTable() throws Exception{
		DatabaseMetaData meta=con.getMetaData();
		ResultSet rs = meta.getTables(null, schemaName, tableName,new String[] {"TABLE"});
		// Drops only when metadata reports a table of that name in schemaName, so a first build does
		// not fail.
		boolean cond=rs.first();
		rs.close();
		// The unqualified name resolves in the connection's schema through the currentSchema URL
		// parameter set in ConnectionPool.setUpPool.
		if(cond) stmt.executeUpdate("DROP TABLE "+tableName);
	}
	private void createTable() throws Exception{
		Layout layout=rec.layout();
		String sql="CREATE TABLE "+tableName+" ( ";
		for(String field:layout.fieldName()){
			String type="TEXT";
			// Type 'N' becomes INT, or FLOAT when its scale is positive, and every other type
			// becomes TEXT.
			if(layout.type(field)=='N'){
				type="INT";
				if(layout.scale(field)>0) type="FLOAT";
			}
			sql+=field+" "+type+", ";
		}
		// Cuts the trailing ", ". Fields a (type 'C') and b ('N', scale 2) in table t give "CREATE
		// TABLE t ( a TEXT, b FLOAT )".
		sql=sql.substring(0, sql.length()-2)+" )";
		System.out.println("sql: "+sql);
		stmt.executeUpdate(sql);
	}
}
