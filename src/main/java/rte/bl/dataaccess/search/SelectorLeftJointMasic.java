/*
 * Walks a key range of the first file opened through Masic and left-joins each kept record to the
 * following files, collecting rows in an XTempList. execute opens every DTable in fromTable order
 * through open, which appends that table's columns and widths to the shared outputField and
 * outputLen arrays that size the XTempList. The first file is scanned from the start key to the
 * end key, and joint k looks up rows of file k+1 with key text built by getBufferStringFromFile. A
 * record is kept only when all of its table's Conditions pass.
 */
package rte.bl.dataaccess.search;

import java.util.Arrays;

import manit.Layout;
import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import utility.cfile.XTempList;

public class SelectorLeftJointMasic extends Selector {
	/**
	 * Result column names and widths, grown by each open call in table order, so every table must
	 * be opened before the XTempList is built.
	 */
	private String[] outputField;
	private int[] outputLen;

	/**
	 * A first output field of "*" is replaced by every field in the layout and written back to the
	 * DTable, so later get/set loops use the real names.
	 */
	private Mrecord open(DTable tab) throws Exception {
		Mrecord trec = Masic.opens(tab.getTableName() + "@" + tab.getSchema());
		// Only a non-null record with lastError 0 counts as opened; otherwise the exception text
		// carries the error code when a record exists.
		if (trec != null && trec.lastError() == 0) {
			String[] ofield = tab.getOutputField();
			if (ofield[0].equals("*")) {
				ofield = trec.copy().layout().fieldName();
				tab.setOutputField(ofield);
			}
			int[] olen = new int[ofield.length];
			int i = 0;
			Layout flay = trec.layout();
			for (String f : ofield) {
				// Type 'N' gets length + 1 + scale, so length 7 with scale 2 gives width 10; other
				// types use the layout length.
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
		} else if (trec != null) {
			throw new Exception("Can not open file " + tab.getTableName() + "@" + tab.getSchema() + " error ="
					+ trec.lastError());
		} else {
			throw new Exception("Can not open file " + tab.getTableName() + "@" + tab.getSchema());
		}
	}

	/**
	 * Appends rather than replaces: opening a 3-field table and then a 2-field one leaves 5
	 * entries, with the second table's at indices 3 and 4.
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

	/**
	 * Concatenates each key field's value right-padded with spaces to its layout length, so "AB"
	 * in a 5-wide field becomes "AB   "; a longer value throws, and an empty key list gives "".
	 */
	private String getBufferStringFromFile(Record buffer, String[] keyName) throws Exception {
		String keyString = "";
		for (String kn : keyName) {
			String kv = buffer.get(kn);
			int fLen = buffer.layout().length(kn);
			if (kv.length() > fLen) {
				throw new Exception("Key value :" + kv + " length > field length : " + fLen);
			} else if (kv.length() == fLen) {
				keyString += kv;
			} else {
				keyString += kv + M.clears(' ', (fLen - kv.length()));
			}
		}
		return keyString;
	}

	/**
	 * A null or empty array passes; otherwise every Condition must pass, stopping at the first
	 * failure.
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
	    if (fromTable.size() == 0) {
	    	throw new Exception("Do not set from_Table_Name ");
	    }
	    Mrecord[] mrec = new Mrecord[fromTable.size()];
	    int i = 0;
	    for (DTable tb : fromTable) {
	    	mrec[i++] = open(tb);
	    }
	    XTempList temp = new XTempList(outputField, outputLen);
	    
	    // The scan continues while equalGreat or next succeeds and the current record's end-key
	    // text compares at most the end key string, so the end is inclusive.
	    mrec[0].start(where.getStart().getKeyNumber());
	    boolean st = mrec[0].equalGreat(where.getStart().generateKeyString(mrec[0].copy()));
	    while (st && getBufferStringFromFile(mrec[0].copy(), where.getEnd().getKeyName()).compareTo(where.getEnd().generateKeyString(mrec[0].copy())) <= 0) {
	    	
	    	if (passCondition(mrec[0].copy(), fromTable.get(0).getCondition())) {
	    		String[] tab1_field = fromTable.get(0).getOutputField();
	    		for (int j = 0 ; j < tab1_field.length; j++) {
	    			temp.set(tab1_field[j], mrec[0].get(tab1_field[j]));
	    		}
	    		// Each passing match inserts one row, then blanks that file's columns so the next
	    		// row does not carry them; have1 records whether anything was inserted.
	    		if (joint != null && joint.size() != 0) {
	    			boolean have1 = false;
	    			// joint k starts from the last passing match in table k; with none, the chain ends
	    			Record left = mrec[0].copy();
		    		for (int k = 0 ; joint != null && k < joint.size() && left != null ; k++) {
		    			String keyToJoint = getBufferStringFromFile(left, joint.get(k).getKeyLeftTable().getKeyName());
		    			left = null;
		    			mrec[k + 1].start(joint.get(k).getKeyRightTable().getKeyNumber());
		    			boolean hasMatch = mrec[k + 1].equalGreat(keyToJoint);
		    			// Reads file k+1 forward only while its right-key text equals the left key
		    			// exactly.
		    			while (hasMatch && keyToJoint.compareTo(getBufferStringFromFile(mrec[k + 1].copy(), joint.get(k).getKeyRightTable().getKeyName())) == 0) {
		        			if (passCondition(mrec[k + 1].copy(), fromTable.get(k + 1).getCondition())) {
		        				left = mrec[k + 1].copy();
		        				String[] tab2_field = fromTable.get(k + 1).getOutputField();
		        	    		for (int m = 0 ; m < tab2_field.length; m++) {
		        	    			temp.set(tab2_field[m], mrec[k + 1].get(tab2_field[m]));
		        	    		}
		        	    		temp.insert();
		        	    		for (int m = 0 ; m < tab2_field.length; m++) {
		        	    			temp.set(tab2_field[m], "");
		        	    		}
		        	    		have1 = true;
		        			}
		        			hasMatch = mrec[k + 1].next();
		        		}
		    		}
		    		// With no joined row inserted, the base record goes in alone, which gives
		    		// left-join behaviour.
		    		if (!have1) {
			    		temp.insert();
			    	}
	    		} else {
	    			temp.insert();
	    		}
	    	}
	    	st = mrec[0].next();
	    }
		return temp;
    }

}
