/*
 * Stand-in for manit.Layout (outside library, served by no registry): the record layout of a
 * Masic file, its fields in order, each with type 'T' (text) or 'N' (number), length and scale,
 * and its keys. Layouts come from the dictionary masic-layouts.txt on the classpath.
 */
package manit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class Layout {
	private static HashMap<String, Layout> dictionary;

	private final ArrayList<String[]> fields = new ArrayList<>();	// name, type, length, scale
	final ArrayList<String[]> keys = new ArrayList<>();			// the fields of key 0, 1, ...

	/** The layout of the file "table@schema", or null when the dictionary has none. */
	public static synchronized Layout of(String fileName) {
		if (dictionary == null) dictionary = read();
		return dictionary.get(fileName);
	}

	private static HashMap<String, Layout> read() {
		HashMap<String, Layout> all = new HashMap<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				Layout.class.getResourceAsStream("/masic-layouts.txt"), StandardCharsets.UTF_8))) {
			Layout lay = null;
			for (String line; (line = in.readLine()) != null;) {
				String[] w = line.trim().split("\\s+");
				if (w[0].isEmpty() || w[0].startsWith("#")) continue;
				if (w[0].startsWith("[")) all.put(w[0].substring(1, w[0].length() - 1), lay = new Layout());
				else if (w[0].equals("key")) lay.keys.add(Arrays.copyOfRange(w, 1, w.length));
				else lay.fields.add(w);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return all;
	}

	public String[] fieldName() {
		String[] names = new String[fields.size()];
		for (int i = 0; i < names.length; i++) names[i] = fields.get(i)[0];
		return names;
	}

	public char type(String f) {
		return field(f)[1].charAt(0);
	}

	public int length(String f) {
		return Integer.parseInt(field(f)[2]);
	}

	public int scale(String f) {
		return Integer.parseInt(field(f)[3]);
	}

	/** Width of the field in a record's bytes: a number has room for its point and scale. */
	int width(String f) {
		return type(f) == 'N' ? length(f) + 1 + scale(f) : length(f);
	}

	int index(String f) {
		for (int i = 0; i < fields.size(); i++) {
			if (fields.get(i)[0].equals(f)) return i;
		}
		throw new IllegalArgumentException("no field " + f + " in the layout");
	}

	private String[] field(String f) {
		return fields.get(index(f));
	}
}
