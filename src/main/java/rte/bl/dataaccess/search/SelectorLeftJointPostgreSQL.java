/*
 * Runs the same query as SelectorPostgres.execute, except that the join text comes straight from
 * leftJoinTable instead of joinStatement, so every joint becomes a LEFT JOIN.
 */
package rte.bl.dataaccess.search;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import utility.cfile.XTempList;

public class SelectorLeftJointPostgreSQL extends SelectorPostgres {
	@Override
    public XTempList execute() throws Exception {
	    System.out.println("===================== execute (LeftJoint) ======================");
        if (fromTable.size() == 0) {
            throw new Exception("Please set fromTable at least one table");
        }

        StringBuilder sql = new StringBuilder();

        sql.append(this.selectStatement());

        sql.append(this.fromStatment());

        sql.append(this.leftJoinTable());

        sql.append(this.whereStatement());

        System.out.println("===================================================");

        System.out.println("SQL : " + sql);
        
        // Connection
        DTable table = fromTable.get(0);
        // The first table's schema picks the connection; try-with-resources closes the result set,
        // statement and connection once the rows are copied.
        try (Connection con = DataConfig.getConnection(table.getSchema());
                PreparedStatement st = con.prepareStatement(sql.toString());
                ResultSet rs = st.executeQuery()) {
            XTempList tmpList = ResultSetToXTempList(rs);

            System.out.println("Size XTempList:" + tmpList.recordSize());

            return tmpList;
        }
    }

}
