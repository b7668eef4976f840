/*
 * Picks and instantiates the Selector subclass for a data group and a pattern key, then hands it
 * the tables, joins and where-range. The class name is the package prefix, then the pattern's
 * stem, then a backend suffix chosen from the group's entry in config. Both lookup maps are filled
 * lazily, under synchronization, on the first call.
 */
package rte.bl.dataaccess.search;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectorFactory {
    static HashMap<String,String> config;
    static HashMap<String,String> selectorPattern;
    /**
     * Example: group "POLICY" with key "LJ" loads SelectorLeftJointMasic, while group "glife" with
     * key "OneOne" loads SelectorJointOneToOnePostgreSQL; the loaded class needs an accessible
     * no-argument constructor for newInstance.
     */
    public static Selector buildSelector(ArrayList<DTable> fromtable,Where where,ArrayList<Joint> joint,String datagroup,String spattern) throws ClassNotFoundException, InstantiationException, IllegalAccessException{
        Selector selector=null;
        getConfig();
        getPattern();
        if(isPostgreSQL(datagroup))
        {
            String pattern=selectorPattern.get(spattern);
            pattern=pattern+"PostgreSQL";
            Class c=Class.forName("rte.bl.dataaccess.search."+pattern);
            selector=(Selector)c.newInstance();
        }
        else
        {
            String pattern=selectorPattern.get(spattern);
            pattern=pattern+"Masic";
            Class c=Class.forName("rte.bl.dataaccess.search."+pattern);
            selector=(Selector)c.newInstance();
        }
        
        selector.setFromTable(fromtable);
        selector.setJoint(joint);
        selector.setWhere(where);
        return selector;
    }
   
    /**
     * Only a group mapped to exactly "PostgreSQL" counts; a group absent from config goes to the
     * Masic branch of buildSelector.
     */
    private static boolean isPostgreSQL(String datagroup)
    {
        String typeDB=config.get(datagroup);
        if(typeDB!=null && typeDB.equals("PostgreSQL"))
            return true;
        return false;
    }
    
    private static synchronized void getConfig(){
        if(config!=null)
            return;
        config=new HashMap<String,String>();
        config.put("glife",        "PostgreSQL");
        config.put("POLICY"		,     "Masic");
        config.put("POS",		     "Masic");
        config.put("UNW",             "Masic");
        config.put("CLAIM"	,         "Masic");
        config.put("COLLECT",	     "Masic");
        config.put("CBRANCH"	,     "Masic");
        config.put("SALES_STRUCT",	 "Masic");
        config.put("SALES_BENEFIT",	 "Masic");
        config.put("SALES_PERFORM",	 "Masic");
        config.put("RE" 			     ,"Masic" );
        config.put("HR"             ,"Masic" );
        config.put("COMPLIANCE"		 ,"Masic" );
        config.put("LAW"            ,"Masic" );
        config.put("GEN_ADMIN"      ,"Masic" );
        config.put("ACCOUNT"        ,"Masic" );
        config.put("FINANCE"        ,"Masic" );
        config.put("CUSTOMER"       ,"Masic" );
        config.put("CRM" 	     ,"Masic" );
        config.put("MARKETING"	,"Masic" );
    }
    
    /**
     * Keys are the codes callers pass as spattern; values are class name stems that buildSelector
     * completes with a backend suffix.
     */
    private static synchronized void getPattern(){
        if(selectorPattern!=null)
            return;
        selectorPattern=new HashMap<String,String>();
        selectorPattern.put("LJ","SelectorLeftJoint");
        selectorPattern.put("3LJ","SelectorLeftJoint3Table");
        selectorPattern.put("OneOne","SelectorJointOneToOne"); 
    }
}
