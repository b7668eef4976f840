/*
 * Maps each schema name to a data group and a selector class name, and hands out JDBC connections
 * from one pooled data source per group. The three arrays are parallel: row i of allschema lists
 * the schemas of group[i], and selector[i] is that group's class name. A lookup finds the row
 * index and reads the same index in the other array. getConnection builds the whole pool map on
 * first use and then takes the data source of the schema's group.
 */
package rte.bl.dataaccess.search;

import java.sql.Connection;
import java.util.HashMap;

import org.apache.commons.dbcp2.BasicDataSource;

public class DataConfig {

	/**
	 * Row i lists the schemas of group i; a new row needs matching entries at the same index in
	 * group and selector, or lookups return another group's values.
	 */
	static String[][] allschema = {
	{"accountactran","accountbranch","glaccount","tlaccount","gldebt","acpay"},
	{"cbranch"},
	{"cclaim","claimbook","claimback","cunitlink","cfollow","cmortgage","claimfax","claimstp"},
	{"receipt","fnapaybank"},
	{"amlo","ordit"},
	{"bcc"},
	{"tlapp"},
	{"cashflow","cts"},
	{"book","warehouse","car","netfee","edocument"},
	{"personel","cbtime","cpayroll","leave","srvpayroll","social","braadmin","srvbtime","bracontest","manpower","nonagent"},
	{"lawdata"},
	{"campaign","conference","ISM"},
	{"mstperson","mstpolicy","mortgage","unitlink","universal","unwmarketmaster","cbacc","ulip"},
	{"srvservice","newservice","misservice","mortalitytable","taxdecuctible","insuredocument","printtax"},
	{"groupreinsurance","mrtareinsurance"},
	{"salebenefit","love","welfare","ovdebt","bonussales"},
	{"repsale","rsale","agentcomm","benjasiri","psale","caexcel","tlsales"},
	{"sales","salesco","trainee","complain","license","complaindebt"},
	{"adc","csc","cunderwrite","smartcase","cimb","tlp","dmmedia","cuagent"}
};

	static String[] group = {
		"ACCOUNT",
		"CBRANCH",
		"CLAIM",
		"COLLECT",
		"COMPLIANCE",
		"CRM",
		"CUSTOMER",
		"FINANCE",
		"GEN_ADMIN",
		"HR",
		"LAW",
		"MARKETING",
		"POLICY",
		"POS",
		"RE",
		"SALES_BENEFIT",
		"SALES_PERFORM",
		"SALES_STRUCT",
		"UNW"
	};

	static String[] selector = {
		"rte.bl.dataaccess.selector.SelectorAccounting",
		"rte.bl.dataaccess.selector.SelectorCBRANCH",
		"rte.bl.dataaccess.selector.SelectorCLAIM",
		"rte.bl.dataaccess.selector.SelectorCollection",
		"rte.bl.dataaccess.selector.SelectorCompliance",
		"rte.bl.dataaccess.selector.SelectorCRM",
		"rte.bl.dataaccess.selector.SelectorCustomer",
		"rte.bl.dataaccess.selector.SelectorFinance",
		"rte.bl.dataaccess.selector.SelectorGenAdmin",
		"rte.bl.dataaccess.selector.SelectorHR",
		"rte.bl.dataaccess.selector.SelectorLAW",
		"rte.bl.dataaccess.selector.SelectorMarketing",
		"rte.bl.dataaccess.selector.SelectorPolicy",
		"rte.bl.dataaccess.selector.SelectorPOS",
		"rte.bl.dataaccess.selector.SelectorRE",
		"rte.bl.dataaccess.selector.SelectorSalesBenefit",
		"rte.bl.dataaccess.selector.SelectorSalesPerformance",
		"rte.bl.dataaccess.selector.SelectorSalesStruct",
		"rte.bl.dataaccess.selector.SelectorUNW"
	};	

	
	/**
	 * Group name to data source; volatile so a thread that sees a non-null map also sees the
	 * entries initalPool put in it before assigning it.
	 */
	private static volatile HashMap<String, BasicDataSource> pool;

	/**
	 * Exact, case-sensitive match on the group name; an unknown group gives a one-element array
	 * holding an empty string, not null.
	 */
	public static String[] getSchema(String dgroup) {
		for(int i=0; i<group.length; i++) {
			if(dgroup.compareTo(group[i]) == 0) {
				return allschema[i];
        	}
		} 
		return new String[] { "" };
	}
	
	/**
	 * Scans rows in order and returns the group of the first row containing the name, e.g.
	 * "claimbook" is in row 2 and yields "CLAIM"; no match gives an empty string.
	 */
	public static String getGroup(String schName) {
		for(int i=0; i<allschema.length; i++) {
			for(int j=0; j<allschema[i].length; j++) {
				if(schName.compareTo(allschema[i][j]) == 0) {
					return group[i];
				}
			}
		}
		return "";
	}

	/**
	 * Same scan as getGroup but reads the selector array, so "claimbook" yields the SelectorCLAIM
	 * class name.
	 */
	public static String getSelector(String schName) {
		for(int i=0; i<allschema.length; i++) {
			for(int j=0; j<allschema[i].length; j++) {
				if (schName.compareTo(allschema[i][j]) == 0) {
					return selector[i];
				}
			}
		}
		return "";
	}

	/**
	 * The unsynchronized null check skips the lock once the map exists; initalPool checks again,
	 * so concurrent first callers build it only once.
	 */
	public static Connection getConnection(String schema) throws Exception{
            if(pool==null)
                initalPool();
            BasicDataSource ds = pool.get(getGroup(schema));
            return ds.getConnection();
	}

    /**
     * Creates one BasicDataSource per group, keyed by the group name, all with the same URL and
     * account, taken from the system properties dataconfig.url, dataconfig.username and
     * dataconfig.password when they are set. Each allows at most 20 active connections and may
     * drop to zero idle ones. The map is filled before it is published, and only once.
     */
    private static synchronized void initalPool(){
        if(pool!=null)
            return;
        HashMap<String, BasicDataSource> groupPool = new HashMap<String, BasicDataSource>();
		for(int i=0;i<group.length;i++){
			BasicDataSource ds = new BasicDataSource();
			ds.setUrl(System.getProperty("dataconfig.url", "jdbc:postgresql://203.0.113.10:5432/masic")); 
			ds.setUsername(System.getProperty("dataconfig.username", "DB_USERNAME"));
			ds.setPassword(System.getProperty("dataconfig.password", "DB_PASSWORD"));
			ds.setMaxTotal(20);
			ds.setMinIdle(0);
                        groupPool.put(group[i],ds);
			}
        pool = groupPool;
        }

}
