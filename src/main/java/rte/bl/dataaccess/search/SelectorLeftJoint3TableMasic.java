/*
 * Left-joins up to three tables over a range scan of the first. Each first-table row that is in
 * range and passes its conditions is matched against every second-table row sharing its key, and
 * each of those against every third-table row sharing the second's key. One row is inserted per
 * full match, and where a table has no passing match, a row is inserted with that table's columns
 * left empty, so each passing first-table row yields at least one output row. open builds the
 * output columns one table at a time, in fromTable order.
 */
package rte.bl.dataaccess.search;

import java.util.Arrays;

import manit.Layout;
import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import utility.cfile.XTempList;

public class SelectorLeftJoint3TableMasic extends Selector {

    private String[] outputField;
    private int[] outputLen;
    
    /**
     * Text fields keep their length and numeric ones take length plus one plus scale, e.g. 9 and 2
     * give 12.
     */
    private Mrecord open(DTable tab) throws Exception {
        Mrecord trec = Masic.opens(tab.getTableName() + "@" + tab.getSchema());
        if (trec != null && trec.lastError() == 0) {
            String[] ofield = tab.getOutputField();
            int[] olen = new int[ofield.length];
            int i = 0;
            Layout flay = trec.layout();
            for (String f : ofield) {
                if (flay.type(f) == 'T') {
                    olen[i++] = flay.length(f);
                } else if (flay.type(f) == 'N') {
                    olen[i++] = flay.length(f) + 1 + flay.scale(f);
                } else {
                    olen[i++] = flay.length(f);
                }
            }

            generateOutputField(ofield, olen);

            return trec;
        }

        if (trec != null) {
            throw new Exception("Can not open file " + tab.getTableName() + "@" + tab.getSchema() + " error =" + trec.lastError());
        } else {
            throw new Exception("Can not open file " + tab.getTableName() + "@" + tab.getSchema());
        }
    }

    /**
     * Appends, so each open call adds its table's columns after those of the tables opened before
     * it.
     */
    private void generateOutputField(String[] ofield, int[] olen) {
        int n = 0;
        if (outputField == null || outputField.length == 0) {
            outputField = new String[ofield.length];
            outputLen = new int[ofield.length];
        } else {
            n = outputField.length;
            outputField = Arrays.copyOf(outputField, n + ofield.length);
            outputLen = Arrays.copyOf(outputLen, n + olen.length);
        }

        for (int i = 0; i < olen.length; i++) {
            outputField[n + i] = ofield[i];
            outputLen[n + i] = olen[i];
        }
    }
    
    // Builds a key string from the given fields, each padded with spaces to its field length
    private String getBufferStringFromFile(Record buffer, String[] keyName) throws Exception {
        // Field lengths 3 and 4 with values "A" and "BCDE" yield a 7-character key: "A", two pad
        // characters, then "BCDE".
        String keyString = "";
        for (String kn : keyName) {
            String kv = buffer.get(kn);
            int fLen = buffer.layout().length(kn);
            if (kv.length() > fLen) {
                throw new Exception("Key value :" + kv + " length > field length : " + fLen);
            } else if (kv.length() == fLen) {
                keyString += kv;
            } else {
                keyString += (kv + M.clears(' ', fLen - kv.length()));
            }
        }
        return keyString;
    }
    
    /**
     * A null or empty array passes; otherwise every condition must pass.
     */
    private boolean passCondition(Record rec, Condition[] condition) throws Exception {
        if (condition == null) {
            return true;
        }
        
        for (Condition cond : condition) {
            if (!cond.pass(rec)) {
                return false;
            }
        }

        return true;
    }
    
    @Override
    public XTempList execute() throws Exception {
        Mrecord[] mrec = new Mrecord[fromTable.size()];
        int i = 0;
        for (DTable tb : fromTable) {
            mrec[i++] = open(tb);
        }

        XTempList temp = new XTempList(outputField, outputLen);

        // Scans table 0 from the start key and stops at the first row whose padded end-key fields
        // compare greater than the end key string.
        mrec[0].start(where.getStart().getKeyNumber());
        boolean st = mrec[0].equalGreat(where.getStart().generateKeyString(mrec[0].copy()));
        while (st) {
            if (getBufferStringFromFile(mrec[0].copy(), where.getEnd().getKeyName()).compareTo(where.getEnd().generateKeyString(mrec[0].copy())) > 0) {
                break;
            }

            if (passCondition(mrec[0].copy(), fromTable.get(0).getCondition())) {
                temp.initRecord();

                String[] tab1_field = fromTable.get(0).getOutputField();
                for (String f : tab1_field) {
                    temp.set(f, mrec[0].get(f));
                }

                if (joint == null || joint.size() == 0) {
                    temp.insert();
                } else {
                    int k = 0;

                    // Only joints 0 and 1 are read: joint 0 links table 0 to table 1, and joint 1
                    // links the current table 1 row to table 2; further joints are never read.
                    String keyToJoint = getBufferStringFromFile(mrec[k].copy(), joint.get(k).getKeyLeftTable().getKeyName());
                    int j = k + 1;
                    boolean have1 = false;
                    mrec[j].start(joint.get(k).getKeyRightTable().getKeyNumber());
                    boolean ss = mrec[j].equalGreat(keyToJoint);

                    // Walks table 1 forward while its padded right-key fields still equal the left
                    // key, so the right key's padded length must equal the left key's for any row
                    // to match.
                    while (ss && keyToJoint.compareTo(getBufferStringFromFile(mrec[j].copy(), joint.get(k).getKeyRightTable().getKeyName())) == 0) {
                        if (passCondition(mrec[j].copy(), fromTable.get(j).getCondition())) {
                            String[] tab2_field = fromTable.get(j).getOutputField();
                            for (String f : tab2_field) {
                                temp.set(f, mrec[j].get(f));
                            }

                            have1 = true;
                            if (joint.size() == 1) {
                                temp.insert();
                                for (String f : tab2_field) {
                                    temp.set(f, "");
                                }
                            } else {
                                // Table 2 is scanned the same way, keyed on the table 1 row just
                                // matched; each passing table 2 row is inserted and its columns
                                // are blanked before the next.
                                int x = 1;
                                int y = x + 1;
                                String keyToJoint1 = getBufferStringFromFile(mrec[x].copy(), joint.get(x).getKeyLeftTable().getKeyName());
                                mrec[y].start(joint.get(x).getKeyRightTable().getKeyNumber());
                                boolean have = false;
                                boolean con = mrec[y].equalGreat(keyToJoint1);
                                while (con && keyToJoint1.compareTo(getBufferStringFromFile(mrec[y].copy(), joint.get(x).getKeyRightTable().getKeyName())) == 0) {
                                    if (passCondition(mrec[y].copy(), fromTable.get(y).getCondition())) {
                                        String[] tab3_field = fromTable.get(y).getOutputField();
                                        for (String e : tab3_field) {
                                            temp.set(e, mrec[y].get(e));
                                        }

                                        temp.insert();
                                        for (String b : tab3_field) {
                                            temp.set(b, "");
                                        }

                                        have = true;
                                    }
                                    con = mrec[y].next();
                                }

                                // No passing table 2 row: the table 0 and 1 values go out with
                                // table 2's columns empty, e.g. two table 1 matches with three and
                                // zero table 2 matches give 3 + 1 = 4 rows.
                                if (!have) {
                                    temp.insert();
                                    for (String e : tab2_field) {
                                        temp.set(e, "");
                                    }
                                }
                            }

                        }
                        // The loop ends when next returns false or the table 1 key no longer
                        // equals the left key.
                        ss = mrec[j].next();
                    }

                    // No passing table 1 row: only table 0's values are output, once.
                    if (!have1) {
                        temp.insert();
                    }
                }
            }
            st = mrec[0].next();
        }
        
        return temp;
    }
    
}
