/*
 * Range-scans the first table and, for each row in range that passes its conditions, looks up at
 * most one row in each joined table by exact key, inserting one output row per first-table row.
 * Opening every table first also builds the output columns as each table's output fields in table
 * order. A joined table with no matching key, or whose row fails its conditions, leaves its
 * columns as initRecord set them, so the join behaves as a left join.
 */
package rte.bl.dataaccess.search;

import java.util.Arrays;

import manit.Layout;
import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import utility.cfile.XTempList;

public class SelectorJointOneToOneMasic extends Selector {

    private String[] outputField;
    private int[] outputLen;
    
    /**
     * Output width per field: text fields use their length, numeric ones length plus one plus
     * scale, e.g. length 9 and scale 2 give 12; other types use their length.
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
     * Appends rather than replaces, so calling open once per table in fromTable order lines the
     * columns up with those tables.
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
        // With field length 5, the value "AB" becomes "AB" plus three pad characters; a value
        // longer than its field throws.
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
     * Every condition must pass; a null or empty array passes every row.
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

        // The scan starts at the where start key on its key number and stops at the first row
        // whose padded end-key fields compare greater than the end key string, so rows equal to
        // the end key are still kept.
        mrec[0].start(where.getStart().getKeyNumber());
        boolean st = mrec[0].equalGreat(where.getStart().generateKeyString(mrec[0].copy()));
        while (st) {
            temp.initRecord();

            if (getBufferStringFromFile(mrec[0].copy(), where.getEnd().getKeyName()).compareTo(where.getEnd().generateKeyString(mrec[0].copy())) > 0) {
                break;
            }

            if (passCondition(mrec[0].copy(), fromTable.get(0).getCondition())) {
                String[] tab1_field = fromTable.get(0).getOutputField();
                for (String f : tab1_field) {
                    temp.set(f, mrec[0].get(f));
                }

                if (joint == null || joint.size() == 0) {
                    temp.insert();
                } else {
                    // Every join builds its left key from table 0's row, and joint k reads table
                    // k+1, so joint needs no more entries than fromTable has tables after the
                    // first.
                    for (int k = 0; joint != null && k < joint.size(); k++) {
                        String keyToJoint1 = getBufferStringFromFile(mrec[0].copy(), joint.get(k).getKeyLeftTable().getKeyName());
                        mrec[k + 1].start(joint.get(k).getKeyRightTable().getKeyNumber());
                        if (mrec[k + 1].equal(keyToJoint1)) {
                            if (passCondition(mrec[k + 1].copy(), fromTable.get(k + 1).getCondition())) {
                                String[] otab_field = fromTable.get(k + 1).getOutputField();
                                for (String e : otab_field) {
                                    temp.set(e, mrec[k + 1].get(e));
                                }
                            } 
                        }
                    }
                    
                    // Inserted whether or not any joined row matched.
                    temp.insert();
                }
            }
            st = mrec[0].next();
        }
        
        return temp;
    }
    
}
