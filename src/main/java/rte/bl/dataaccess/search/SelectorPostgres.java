/*
 * Turns the DTable list, joints and Where key range inherited from Selector into one PostgreSQL
 * SELECT, runs it over JDBC and copies the rows into an XTempList. execute joins the pieces in a
 * fixed order: column list, FROM on the first table, join clause, then WHERE, which can end with
 * ORDER BY and so must come last. Columns and conditions are qualified by table name only, while
 * FROM and JOIN targets are written as schema.table.
 */
package rte.bl.dataaccess.search;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import utility.cfile.XTempList;

public class SelectorPostgres extends Selector {

    /**
     * ส่ง Record output
     *
     * @return Record output
     * @throws Exception
     */
    @Override
    public XTempList execute() throws Exception {
    	// Fails early with no table, since fromStatment and the key range read fromTable index 0.
    	System.out.println("===================== execute ======================");
        if (fromTable.size() == 0) {
            throw new Exception("Please set fromTable at least one table");
        }

        StringBuilder sql = new StringBuilder();

        sql.append(this.selectStatement());

        sql.append(this.fromStatment());

        sql.append(this.joinStatement());

        sql.append(this.whereStatement());

        System.out.println("===================================================");

        System.out.println("SQL : " + sql);
        
        // Connection
        DTable table = fromTable.get(0);
        try (Connection con = DataConfig.getConnection(table.getSchema());
                PreparedStatement st = con.prepareStatement(sql.toString());
                ResultSet rs = st.executeQuery()) {
            XTempList tmpList = ResultSetToXTempList(rs);

            System.out.println("Size XTempList:" + tmpList.recordSize());

            return tmpList;
        }
    }

    /**
     * @return statement select
     */
    public String selectStatement() {
        // Emits every output field of every table as table.field joined by " , ", so tables A(x,
        // y) and B(z) give "SELECT A.x , A.y , B.z"; a "*" field comes out as "A.*".
        StringBuilder select_stm = new StringBuilder();
        for (DTable table : fromTable) {
            for (String field : table.getOutputField()) {
                if (select_stm.length() > 0) {
                    select_stm.append(" , ");
                }
                select_stm.append(table.getTableName());
                select_stm.append(".");
                select_stm.append(field);
            }
        }

        System.out.println("Select Statement :" + select_stm);

        select_stm = new StringBuilder("SELECT ").append(select_stm.toString());

        return select_stm.toString();
    }

    /**
     * @return statement from
     * @throws Exception
     */
    public String fromStatment() throws Exception {
        StringBuilder from_stm = new StringBuilder();
        // Only the first table goes in FROM; the rest enter through the join clause.
        DTable table = fromTable.get(0);

        from_stm.append(" FROM ");
        from_stm.append(table.getSchema());
        from_stm.append(".");
        from_stm.append(table.getTableName());

        System.out.println("From Statement :" + from_stm);

        return from_stm.toString();
    }

    /**
     * @return statement where
     * @throws Exception
     */
    public String whereStatement() throws Exception {
        // Per-table conditions come first, each rendered by Condition.toSql with its table name
        // and joined with AND; a null or empty array adds nothing.
        StringBuilder where_stm = new StringBuilder();
        for (DTable table : fromTable) {
            Condition[] aCon = table.getCondition();
            if (aCon != null && aCon.length > 0) {
                for (Condition con : aCon) {
                    if (where_stm.length() > 0) {
                        where_stm.append(" AND ");
                    }
                    where_stm.append(con.toSql(table.getTableName()));
                }
            }
        }

        /**
         * สร้าง statement where
         */
        if (where != null) {
            // The key range always applies to columns of the first table.
            DTable table_Left = fromTable.get(0);

            ByKey keyStart = where.getStart();
            ByKey keyEnd = where.getEnd();

            // element for order by
            StringBuilder order_by = new StringBuilder();

            String[] aKeyNameStart = keyStart.getKeyName();
            String[] aKeyNameEnd = keyEnd.getKeyName();

            // Start and end key names pair by index, so the end key must list at least as many
            // names as the start key. Key CODE on table T with start A and end M adds "T.CODE
            // BETWEEN 'A' AND 'M'", an inclusive range, and adds T.CODE to the ORDER BY list.
            for (int i = 0; i < aKeyNameStart.length; i++) {
                if (where_stm.length() > 0) {
                    where_stm.append(" AND ");
                }

                // get keyName
                String keyNameStart = aKeyNameStart[i];
                String keyNameEnd = aKeyNameEnd[i];

                where_stm.append(table_Left.getTableName());
                where_stm.append(".");
                where_stm.append(keyNameStart);
                where_stm.append(" BETWEEN ");
                // quotes inside key values are doubled to keep them literal
                where_stm.append("'").append(String.valueOf(keyStart.getKeyValue(keyNameStart)).replace("'", "''")).append("'");
                where_stm.append(" AND ");
                where_stm.append("'").append(String.valueOf(keyEnd.getKeyValue(keyNameEnd)).replace("'", "''")).append("'");

                if (order_by.length() > 0) {
                    order_by.append(", ");
                }

                order_by.append(table_Left.getTableName());
                order_by.append(".");
                order_by.append(keyNameStart);
            }

            // ORDER BY is placed inside the returned text after all conditions, which is why
            // execute appends this clause last.
            if (order_by.length() > 0) {
                where_stm.append(" ORDER BY ");
                where_stm.append(order_by.toString());
            }
        }

        String result_where = where_stm.toString();

        // WHERE is prefixed only when something was built; with no conditions and a null Where the
        // result is "".
        if (result_where.trim().length() > 0) {
            result_where = " WHERE " + result_where;
        }

        System.out.println("Where Statement :" + result_where);

        return result_where;
    }

    /**
     * @return statement join
     * @throws Exception
     */
    public String joinStatement() throws Exception {
        String join_stm = "";
        // No joints gives an empty join clause, so a single-table query stays plain.
        if (joint == null
                || joint.size() < 1) {
            return join_stm;
        }

        // Join table
        join_stm = this.leftJoinTable();

        System.out.println("Join Statement :" + join_stm);

        return join_stm;
    }

    /**
     * Generate SQL statement for Left Join
     *
     * @return
     * @throws Exception
     */
    public String leftJoinTable() throws Exception {
        StringBuilder sql = new StringBuilder();

        // Joint i links fromTable i on the left to fromTable i+1 on the right, so fromTable needs
        // one more entry than joint; keys id and a_id give " LEFT JOIN s.B ON A.id = B.a_id".
        for (int i = 0; i < joint.size(); i++) {
            Joint tmp_joint = joint.get(i);

            // get tableName
            DTable table_left = fromTable.get(i);
            DTable table_right = fromTable.get(i + 1);

            sql.append(" LEFT JOIN ");

            sql.append(table_right.getSchema());
            sql.append(".");
            sql.append(table_right.getTableName());

            sql.append(" ON ");

            // get String Array of key in each table [Left-Right for use]
            String[] keyNameList_left = tmp_joint.getKeyLeftTable().getKeyName();
            String[] keynameList_right = tmp_joint.getKeyRightTable().getKeyName();

            // Left and right key lists pair by position; a length mismatch throws, and the partial
            // text built so far is discarded with the builder.
            if (keyNameList_left.length != keynameList_right.length) {
                throw new Exception("Key Joint ERROR");
            }

            StringBuilder condition_join = new StringBuilder();

            for (int j = 0; j < keyNameList_left.length; j++) {
                if (condition_join.length() != 0) {
                    condition_join.append(" AND ");
                }

                condition_join.append(table_left.getTableName());
                condition_join.append(".");
                condition_join.append(keyNameList_left[j]);
                condition_join.append(" = ");
                condition_join.append(table_right.getTableName());
                condition_join.append(".");
                condition_join.append(keynameList_right[j]);

            }

            if (condition_join.length() > 0) {
                sql.append(condition_join);
            }
        }

        return sql.toString();
    }

    /**
     * Generate SQL statement for One To One Join
     *
     * @return
     * @throws Exception
     */
    public String oneToOneJoinTable() throws Exception {
        StringBuilder sql = new StringBuilder();

        // table_left is set only when i == 0, so every joint's left keys are qualified with the
        // first table's name, unlike leftJoinTable.
        DTable table_left = null;

        for (int i = 0; i < joint.size(); i++) {
            Joint tmp_joint = joint.get(i);

            // get tableName
            if (i == 0) {
                table_left = fromTable.get(i);
            }

            DTable table_right = fromTable.get(i + 1);

            // Inner JOIN: only rows with a match in every joined table survive.
            sql.append(" JOIN ");

            sql.append(table_right.getSchema());
            sql.append(".");
            sql.append(table_right.getTableName());

            sql.append(" ON ");

            // get String Array of key in each table [Left-Right for use]
            String[] keyNameList_left = tmp_joint.getKeyLeftTable().getKeyName();
            String[] keynameList_right = tmp_joint.getKeyRightTable().getKeyName();

            if (keyNameList_left.length != keynameList_right.length) {
                throw new Exception("Key Joint ERROR");
            }

            StringBuilder condition_join = new StringBuilder();

            for (int j = 0; j < keyNameList_left.length; j++) {
                if (condition_join.length() != 0) {
                    condition_join.append(" AND ");
                }

                condition_join.append(table_left.getTableName());
                condition_join.append(".");
                condition_join.append(keyNameList_left[j]);
                condition_join.append(" = ");
                condition_join.append(table_right.getTableName());
                condition_join.append(".");
                condition_join.append(keynameList_right[j]);

            }

            if (condition_join.length() > 0) {
                sql.append(condition_join);
            }
        }

        return sql.toString();
    }

    /**
     * transform a resultSet to XTempList data structure
     *
     * @param rs Database resultSet
     * @return XTempList
     * @throws Exception
     */
    public XTempList tranformData(ResultSet rs) throws Exception {
        // Column names and JDBC precision from the metadata become the XTempList field names and
        // widths.
        ResultSetMetaData rsmd = rs.getMetaData();

        String[] outputField = new String[rsmd.getColumnCount()];
        int[] outputLength = new int[rsmd.getColumnCount()];

        // metadata columns are numbered from 1
        for (int i = 0; i < rsmd.getColumnCount(); i++) {
            outputField[i] = rsmd.getColumnName(i + 1);
            outputLength[i] = rsmd.getPrecision(i + 1);
        }

        XTempList temp = new XTempList(outputField, outputLength);

        // Each row sets every column as text through getString, then inserts one XTempList record.
        while (rs.next()) {
            for (String field : outputField) {
                temp.set(field, rs.getString(field));
            }

            temp.insert();
        }

        return temp;
    }

    /**
     *
     * For Joint table generate to Xtemp
     *
     * @param rs
     * @return
     */
    public XTempList ResultSetToXTempList(ResultSet rs) throws Exception {
        // Same mapping as tranformData, but the metadata loop runs 1-based directly and initRecord
        // is called before each row's fields are set.
        ResultSetMetaData rsmd = rs.getMetaData();
        int cnt = rsmd.getColumnCount();
        String[] tfield = new String[cnt];
        int[] tlen = new int[cnt];
        for (int i = 1; i <= cnt; i++) {
            tfield[i - 1] = rsmd.getColumnName(i);
            tlen[i - 1] = rsmd.getPrecision(i);
        }
        XTempList tmpList = new XTempList(tfield, tlen);

        while (rs.next()) {
            tmpList.initRecord();

            for (int i = 0; i < tfield.length; i++) {
                tmpList.set(tfield[i], rs.getString(tfield[i]));
            }
            tmpList.insert();
        }

        return tmpList;
    }
}
