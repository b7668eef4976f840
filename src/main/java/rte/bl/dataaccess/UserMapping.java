package rte.bl.dataaccess;

/**
 * Match User join with DB zone <br>
 * Match program BLobject join with DB zone
 * @category rte
 */

public class UserMapping {

	private static final String[] SYS_LIST = { "service" , "claim" , "underwrite" , "banca" , "grouplife" , "account" , "finance" , "master" };
	
	/**
	 * className must not be null since it is split first. A part equal to a zone of SYS_LIST gives
	 * that zone's DBUser; any other name gives DBUser.OTHER.
	 */
	public static DBUser toBe(String className){
		
		// separate class name into parts
		String[] cn = className.split("\\.");
		
		int l = cn.length;
		for(int i = 0 ; i < l ; i++){
			for(String sys : SYS_LIST){
				if(cn[i].equals(sys))
					return DBUser.valueOf(sys.toUpperCase());
			}
		}
		
		return DBUser.OTHER;
	}
	
}
