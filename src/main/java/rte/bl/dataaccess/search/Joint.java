/*
 * Holds the pair of keys that links rows of one table to rows of another in a selector's join; the
 * Masic selectors read the left key's field names and the right key's number and field names.
 */
package rte.bl.dataaccess.search;

public class Joint {
    private ByKey keyLeftTable;
    private ByKey keyRightTable;
    
    public Joint(ByKey ltable,ByKey rtable)
    {
        keyLeftTable=ltable;
        keyRightTable=rtable;
    }
    public ByKey getKeyLeftTable() {
        return keyLeftTable;
    }

    public void setKeyLeftTable(ByKey keyLeftTable) {
        this.keyLeftTable = keyLeftTable;
    }

    public ByKey getKeyRightTable() {
        return keyRightTable;
    }

    public void setKeyRightTable(ByKey keyRightTable) {
        this.keyRightTable = keyRightTable;
    }
    
}
