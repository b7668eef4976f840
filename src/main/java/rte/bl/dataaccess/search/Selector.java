/*
 * Base for all selectors: the factory fills the tables, joins and where-range through these
 * setters before execute runs the query and returns its rows as an XTempList.
 */
package rte.bl.dataaccess.search;

import java.util.ArrayList;

import utility.cfile.XTempList;

public abstract class Selector {
    ArrayList<DTable> fromTable;
    ArrayList<Joint> joint;
    Where where;

    public void setFromTable(ArrayList<DTable> fromTable) {
        this.fromTable = fromTable;
    }

    public void setJoint(ArrayList<Joint> joint) {
        this.joint = joint;
    }

    public void setWhere(Where where) {
        this.where = where;
    }
    
    public abstract XTempList execute() throws Exception;
}
