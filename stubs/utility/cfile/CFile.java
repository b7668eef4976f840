/*
 * Stand-in for utility.cfile.CFile (outside library, served by no registry): builds Masic files
 * from their layouts and opens them.
 */
package utility.cfile;

import manit.Masic;
import manit.Mrecord;

public class CFile {
	/** Creates the file empty from its layout, emptying one that exists. */
	public static Mrecord build(String name) throws Exception {
		return Masic.build(name);
	}

	/** Opens the file, building it first when it is not built. */
	public static Mrecord openbuild(String name) throws Exception {
		return Masic.fileStatus(name) >= 2 ? Masic.opens(name) : build(name);
	}
}
