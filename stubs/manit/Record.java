/*
 * Stand-in for manit.Record (outside library, served by no registry): a record's buffer over a
 * Layout. A text field holds up to its length; a number field is kept at its scale.
 */
package manit;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;

public class Record {
	static final Charset TIS620 = Charset.forName("TIS-620");

	private Layout layout;
	private String[] value;
	long seq;	// order of insertion, once stored in a Masic file

	public void setLayout(Layout layout) {
		this.layout = layout;
		setBuffer();
	}

	public Layout layout() {
		return layout;
	}

	/** Text fields empty, number fields zero. */
	public void setBuffer() {
		value = new String[layout.fieldName().length];
		for (String f : layout.fieldName()) set(f, "");
	}

	public void set(String f, String v) {
		v = v == null ? "" : v;
		if (layout.type(f) == 'N') {
			v = (v.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(v.trim()))
					.setScale(layout.scale(f), RoundingMode.HALF_UP).toPlainString();
			if (v.length() > layout.width(f)) throw new IllegalArgumentException(f + " can not hold " + v);
		} else if (v.length() > layout.length(f)) {
			v = v.substring(0, layout.length(f));
		}
		value[layout.index(f)] = v;
	}

	/** The value without its padding. */
	public String get(String f) {
		String v = value[layout.index(f)];
		return layout.type(f) == 'N' ? v : v.stripTrailing();
	}

	public Record copy() {
		Record r = new Record();
		r.layout = layout;
		r.value = value.clone();
		r.seq = seq;
		return r;
	}

	/** Every field padded to its width, in layout order: text to the left, numbers to the right. */
	public byte[] getBytes() {
		StringBuilder b = new StringBuilder();
		for (String f : layout.fieldName()) {
			String pad = layout.type(f) == 'N' ? "%" : "%-";
			b.append(String.format(pad + layout.width(f) + "s", value[layout.index(f)]));
		}
		return b.toString().getBytes(TIS620);
	}

	/** Reads back what getBytes gave. */
	void setBytes(byte[] bytes) {
		String b = new String(bytes, TIS620);
		int at = 0;
		for (String f : layout.fieldName()) {
			set(f, b.substring(at, at + layout.width(f)));
			at += layout.width(f);
		}
	}
}
