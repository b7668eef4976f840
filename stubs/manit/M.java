/*
 * Stand-in for manit.M (outside library, served by no registry): the string helpers that the
 * project calls.
 */
package manit;

import java.math.BigInteger;

public class M {
	/** n copies of c. */
	public static String clears(char c, int n) {
		return String.valueOf(c).repeat(Math.max(n, 0));
	}

	/** The next number at the same width: "0009" gives "0010". */
	public static String inc(String s) {
		String n = new BigInteger(s.trim()).add(BigInteger.ONE).toString();
		return clears('0', s.length() - n.length()) + n;
	}

	/** TIS-620 codes held as chars (0xA1 to 0xFB) become Unicode Thai; other characters stay. */
	public static String stou(String s) {
		StringBuilder u = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			u.append(c >= 0xA1 && c <= 0xFB ? (char) (c + 0x0D60) : c);
		}
		return u.toString();
	}
}
