/*
 * Hands out JDBC connections per schema. setUpPool takes the schema's data source from
 * BasicDataSourcePool, reads that schema's settings through ReadXmlJaxb, configures the source and
 * registers a BasicDataSourceDirector for it. getSchemaConnection finds the schema's director and
 * runs setUpPool on first use, and releaseSchemaConnection must name the same schema so the
 * director that issued the connection can free its slot. The director list and data sources are
 * static, so every instance sees the same per-schema limits and open connections.
 */
package rte.bl.dataaccess;

import java.sql.Connection;
import java.util.ArrayList;

import org.apache.commons.dbcp2.BasicDataSource;

import rte.bl.dataaccess.configpool.ReadXmlJaxb;
import rte.bl.dataaccess.configpool.SchemaConnection;

public class ConnectionPool {
private int initialSize=1;
private int maxTotal=2;
/**
 * Passed to setMaxWaitMillis, so BasicDataSource waits up to 10 seconds for a connection before
 * failing.
 */
private long maxWaitMillis=10000;
/**
 * These are static. Every ConnectionPool shares directorL, set up by the first one, and the data
 * sources held by BasicDataSourcePool.
 */
private static BasicDataSourcePool dsc;
private static ArrayList<BasicDataSourceDirector> directorL;
	public ConnectionPool(){
		// The same singleton is assigned on every construction.
		dsc=BasicDataSourcePool.getInstance();
		// Only the first constructor creates the list; later instances keep the existing
		// directors.
		if(directorL==null) directorL=new ArrayList<BasicDataSourceDirector>();
	}
	public void setUpPool(String schema) throws Exception{
		// Fetched before the duplicate check, so a new source is registered in the pool even when
		// config loading below fails.
		BasicDataSource bsc=dsc.getDataSource(schema);
		// One director per schema; a second call for a schema already set up leaves its source and
		// limits unchanged.
		if(isDuplicateDirector(schema)) return;
		ReadXmlJaxb config=ReadXmlJaxb.getInstance();	
		SchemaConnection schemaconfig=config.readXml(schema);
		if(schemaconfig==null) throw new Exception("not found config file of schema name:"+schema);
		String jdbc=schemaconfig.getUrl();
		String hostName=schemaconfig.getHostname();
		String dbName=schemaconfig.getDbname();
		String port=schemaconfig.getPort();
		String url=jdbc+hostName+":"+port+"/"+dbName+"?currentSchema="+schema;
		System.out.println("getConnection URL:"+url);
		bsc.setUsername(schemaconfig.getUsername());
		bsc.setPassword(schemaconfig.getPassword());
		bsc.setDriverClassName(schemaconfig.getDriver());
		bsc.setUrl(url);
		
		bsc.setMaxWaitMillis(maxWaitMillis);
		bsc.setMaxIdle(schemaconfig.getMaxIdle());
		bsc.setMaxOpenPreparedStatements(schemaconfig.getMaxOpenPrepareStatement());
		
		// The director's slot count comes from the config's maxConnection and is enforced
		// separately from BasicDataSource's own limits.
		directorL.add(new BasicDataSourceDirector(schema, bsc, schemaconfig.getMaxConnection()));
		
	}
	private boolean isDuplicateDirector(String schema){
		for(BasicDataSourceDirector d:directorL){
			if(d.isSchemaName(schema)) return true;
		}
		return false;
	}
	public Connection getSchemaConnection(String schema) throws Exception{
		for(BasicDataSourceDirector d:directorL){
			// A full director throws NotAvailable at once instead of waiting for a release.
			if(d.isSchemaName(schema)) return d.getConnection();
		}
		// After setUpPool adds the director, the recursive call finds it, so it recurses once. If
		// setup throws, the exception propagates.
		setUpPool(schema);
		return getSchemaConnection(schema);
	}
	/**
	 * A connection released under another schema that is set up reaches the wrong director and
	 * fails with ConnectionNotFound from it.
	 */
	public void releaseSchemaConnection(String schema,Connection connection) throws Exception{
		for(BasicDataSourceDirector d:directorL){
			if(d.isSchemaName(schema)) {
				d.returnConnection(connection);
				return;
			}
		}
		// Reached only when no director exists, meaning getSchemaConnection was never called for
		// this schema.
		throw new ConnectionPoolSchemaNotInitBasicDataSource("This Schema Not Set Up Yet");
	}
	public void showDataSource(){
		BasicDataSourcePool.getInstance().showBasicDataSource();
	}
	/**
	 * Prints nothing for a schema with no director.
	 */
	public void showSchemaConnection(String schema){
		for(BasicDataSourceDirector d:directorL){
			if(d.isSchemaName(schema)) {
				d.showConnection();
			}
		}
	}
	/**
	 * Takes two connections for each of two schemas, releases the first of each and takes one
	 * more, printing the pools after every step. Whether a call hits the limit depends on each
	 * schema's configured maxConnection.
	 */
	public static void main(String args[]){
		try{
			String schema1="glife";
			String schema2="cunderwrite";
			ConnectionPool conpool=new ConnectionPool();
			Connection con1=conpool.getSchemaConnection(schema1);
			System.out.println("\n--------------------------> get "+schema1+" 1st connection");
			conpool.showDataSource();
			conpool.showSchemaConnection(schema1);
			conpool.showSchemaConnection(schema2);
			conpool.getSchemaConnection(schema1);
			System.out.println("\n--------------------------> get "+schema1+" 2nd connection");
			conpool.showDataSource();
			conpool.showSchemaConnection(schema1);
			conpool.showSchemaConnection(schema2);
			Connection con3=conpool.getSchemaConnection(schema2);
			System.out.println("\n--------------------------> get "+schema2+" 1st connection");
			conpool.showDataSource();
			conpool.showSchemaConnection(schema1);
			conpool.showSchemaConnection(schema2);
			conpool.getSchemaConnection(schema2);
			System.out.println("\n--------------------------> get "+schema2+" 2nd connection");
			conpool.showDataSource();
			conpool.showSchemaConnection(schema1);
			conpool.showSchemaConnection(schema2);
			conpool.releaseSchemaConnection(schema1, con1);
			System.out.println("\n--------------------------> release "+schema1+" 1st connection");
			conpool.showDataSource();
			conpool.showSchemaConnection(schema1);
			conpool.showSchemaConnection(schema2);
			conpool.releaseSchemaConnection(schema2, con3);
			System.out.println("\n--------------------------> release "+schema2+" 1st connection");
			conpool.showDataSource();
			conpool.showSchemaConnection(schema1);
			conpool.showSchemaConnection(schema2);
			conpool.getSchemaConnection(schema1);
			System.out.println("\n--------------------------> get "+schema1+" 3st connection");
			conpool.showDataSource();
			conpool.showSchemaConnection(schema1);
			conpool.showSchemaConnection(schema2);
		// Keeps the process alive after the demo ends.
		while(true){}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
