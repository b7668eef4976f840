/*
 * Stand-in for manit.Masic (outside library, served by no registry): the register of Masic files.
 * A file is defined by its entry in the layout dictionary; built files are held in memory for the
 * life of the process.
 */
package manit;

import java.util.HashMap;

public class Masic {
	private static final HashMap<String, Mrecord.Store> built = new HashMap<>();

	/** 0 unknown, 1 defined but not built, 2 built. */
	public static synchronized int fileStatus(String name) {
		if (built.containsKey(name)) return 2;
		return Layout.of(name) == null ? 0 : 1;
	}

	/** Opens a built file; null when it is not built. */
	public static synchronized Mrecord opens(String name) {
		Mrecord.Store s = built.get(name);
		return s == null ? null : new Mrecord(name, s);
	}

	/** Builds the file empty from its layout, emptying one that exists; used by CFile. */
	public static synchronized Mrecord build(String name) throws Exception {
		if (Layout.of(name) == null) throw new Exception("no layout for the Masic file " + name);
		built.computeIfAbsent(name, n -> new Mrecord.Store()).records.clear();
		return opens(name);
	}
}
