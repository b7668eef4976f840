package rte.bl.dataaccess;

/**
 * Match User join with DB zone <br>
 * Match program BLobject join with DB zone
 * @category rte
 */

public class UserMapping {

	private static final String[] SYS_LIST = { "service" , "claim" , "underwrite" , "banca" , "grouplife" , "account" , "finance" , "master" };
	
	/**
	 * className must not be null since it is split first; every name maps to DBUser.OTHER.
	 */
	public static DBUser toBe(String className){
		
		// separate class name into parts
		String[] cn = className.split("\\.");
		
		int l = cn.length;
		
		return DBUser.OTHER;
	}
	
}
