/*
 * Stand-in for utility.cfile.XTempList (outside library, served by no registry): rows of named
 * fields, built up through one current row.
 */
package utility.cfile;

import java.util.ArrayList;
import java.util.Arrays;

public class XTempList {
	private final String[] field;
	private final ArrayList<String[]> rows = new ArrayList<>();
	private String[] row;

	/** length gives each field's width; SQL text columns give huge ones, so nothing is sized by it. */
	public XTempList(String[] field, int[] length) {
		this.field = field;
		initRecord();
	}

	/** Blanks the current row. */
	public void initRecord() {
		row = new String[field.length];
		Arrays.fill(row, "");
	}

	public void set(String f, String v) {
		row[index(f)] = v == null ? "" : v;
	}

	/** Appends a copy of the current row, which stays as it is. */
	public void insert() {
		rows.add(row.clone());
	}

	public int recordSize() {
		return rows.size();
	}

	/** Field f of row i, counting from 0. */
	public String get(int i, String f) {
		return rows.get(i)[index(f)];
	}

	private int index(String f) {
		for (int i = 0; i < field.length; i++) {
			if (field[i].equals(f)) return i;
		}
		throw new IllegalArgumentException("no field " + f + " in the list");
	}
}
