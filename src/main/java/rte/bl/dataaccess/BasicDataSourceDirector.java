/*
 * Wraps one schema's BasicDataSource and limits how many of its connections are out at once, using
 * a fixed array of slots in which null means free. getConnection fills the first free slot from
 * the data source, and returnConnection empties the slot holding that exact object and closes the
 * connection. ConnectionPool keeps one instance per schema and sends every get and release through
 * it.
 */
package rte.bl.dataaccess;

import java.sql.Connection;
import java.util.Objects;

import org.apache.commons.dbcp2.BasicDataSource;

public class BasicDataSourceDirector {
private BasicDataSource bsc;
/**
 * The constructor always overwrites this default with the value it is given.
 */
private int connectionLimit=1; //1 connect for 1 schema at a time
private String schemaName="";
/**
 * Its length is fixed at connectionLimit, so a limit of 0 makes every getConnection call throw.
 */
private Connection[] con;
	BasicDataSourceDirector(String schemaName,BasicDataSource bsc, int connectionLimit){
		this.schemaName=schemaName;
		this.bsc=bsc;
		this.connectionLimit=connectionLimit;
		this.con=new Connection[this.connectionLimit];
	}
	Connection getConnection() throws Exception{
		if(bsc==null){
			throw new BasicDataSourceDirectorSourceIsNull("BasicDataSource Is Null, Please Get BasicDataSource From BasicDataSourcePool");
		}
		// With a limit of 2, the first call fills slot 0, the second fills slot 1 and the third
		// throws NotAvailable. If bsc.getConnection() throws, the slot stays null and remains
		// free.
		for(int i=0;i<con.length;i++) {
			if(con[i]==null)  {
				con[i]=bsc.getConnection();
				return con[i];
			}
		}
		throw new BasicDataSourceDirectorConnectionNotAvailable("Connection Amount At the Limit");
	}
	void returnConnection(Connection connection) throws Exception{
		if(bsc==null){
			throw new BasicDataSourceDirectorSourceIsNull("Not Init BasicDataSource");
		}
		if(con==null) return ;
		for(int i=0;i<con.length;i++) {
			// Matches by reference, not equals(). The slot is freed first, so a failing close()
			// still frees it.
			if(con[i]==connection)  {
				con[i]=null;
				connection.close();
				return;
			}
		}
		// Reached for a connection this director never handed out or one already returned.
		throw new BasicDataSourceDirectorConnectionNotFound("Connection That You Send To Close Not Found");
	}
	boolean isSchemaName(String schemaName){
		// Objects.equals lets a null schema name match only null instead of throwing.
		if(Objects.equals(this.schemaName, schemaName)) return true;
		else return false;
	}
	String getSchemaName(){
		return schemaName;
	}
	void showConnection(){
		System.out.println("=== Show connection of schema "+this.schemaName+" ===");
		if(con==null) return;
		for(Connection c: con) {
			System.out.println("\tconnection -> "+c);
		}
	}
}
