package rte.bl.dataaccess.search;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import utility.cfile.XTempList;

/**
 * Same flow as the one-to-one SQL selector, but joins with leftJoinTable. Every table is read
 * through the pool of the first table's schema group.
 */
public class SelectorLeftJoint3TablePostgreSQL extends SelectorPostgres {

    @Override
    public XTempList execute() throws Exception {
        System.out.println("===================== execute (Joint3Table) ======================");
        // Checked first because fromTable.get(0) below needs at least one table.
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

        DTable table = this.fromTable.get(0);
        try (Connection con = DataConfig.getConnection(table.getSchema());
                PreparedStatement st = con.prepareStatement(sql.toString());
                ResultSet rs = st.executeQuery()) {
            // Results are copied out before the connection is closed, since the ResultSet belongs
            // to that connection.
            XTempList tmpList = this.ResultSetToXTempList(rs);
            System.out.println("Size XTempList:" + tmpList.recordSize());
            return tmpList;
        }
    }

}
