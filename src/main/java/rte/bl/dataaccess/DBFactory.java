/*
 * Chooses a storage backend by schema name. A static map, filled once on first use, gives each
 * schema a type string; "PostgreSQL" schemas get PostgresDB or CreatePostgresTable, and every
 * other schema, including one that is not in the map, gets the Masic classes. Each public method
 * calls getConfig first, so the map is filled before any lookup.
 */
package rte.bl.dataaccess;

import java.util.HashMap;

import manit.Record;
import manit.rte.UserInfo;

public class DBFactory{
	/**
	 * Maps schema name to backend type string.
	 */
	static HashMap<String  ,String > config;
	
	public static DBInterface buildDBFile(String tableName,String schemaName,UserInfo user,Record rec) throws Exception{
		getConfig();
		// Only schemaName affects the choice; tableName is passed through unchanged.
		if(isPostgreSQL(tableName,schemaName)){
			return new PostgresDB(tableName,schemaName,user,rec);
		}
		
		return new MasicDB(tableName,schemaName,user,rec);
	}
	
	public static void createTable(String tableName,String schemaName,UserInfo user,Record rec) throws Exception{
		getConfig();
		if(isPostgreSQL(tableName,schemaName)){
			CreatePostgresTable create = new CreatePostgresTable(tableName,schemaName,user,rec);
			create.build();
		}
		else{
			CreateMasicFile create = new CreateMasicFile(tableName,schemaName,user,rec);
			create.build();
		}
	}
	
	public static boolean isExist(String tableName,String schemaName) throws Exception{
		getConfig();
		if(isPostgreSQL(tableName,schemaName))
			return new PostgresDB().isExist(tableName,schemaName);
		
		return new MasicDB().isExist(tableName,schemaName);
	}
	
	public static boolean haveData(String tableName,String schemaName) throws Exception{
		getConfig();
		if(isPostgreSQL(tableName,schemaName))
			return new PostgresDB().haveData(tableName,schemaName);
		
		return new MasicDB().haveData(tableName,schemaName);
	}

	 private static boolean isMasic(String tableName,String schemaName){
		 String typeDB = config.get(schemaName);
		 if(typeDB.equals("Masic"))
			 return true;
		 
		 return false;
	 }
	 
	 private static boolean isPostgreSQL(String tableName,String schemaName){
		 String typeDB = config.get(schemaName);
		 // A schema that is not in the map gives null here and so falls to Masic.
		 if(typeDB != null && typeDB.equals("PostgreSQL"))
			 return true;
		 
		 return false;
	 }
	 
	 /**
	  * The table built here maps every listed schema to "Masic", so with it isPostgreSQL is false
	  * for every schema and every call goes to the Masic classes.
	  */
	 private static void getConfig(){
		if(config != null)
			return;
		
		config = new HashMap<String  ,String >();
		 config.put("glife", "Masic");
		 config.put("unitlink", "Masic");
		 config.put("mstpolicy","Masic");
		 config.put("srvservice","Masic");
		 config.put("newservice","Masic");
		 config.put("claim","Masic");
		 config.put("underwrite","Masic");
		 config.put("cbranch","Masic");
		 config.put("sales","Masic");
		 
	 }


}
