/*
 * Stand-in for manit.Mrecord (outside library, served by no registry): an open Masic file with a
 * current buffer and a cursor in the order of the key chosen by start(k). A key string is each
 * key field's value padded with spaces to its length, joined. The records live in memory for the
 * life of the process. lastError(): 0 after success, 29 when no record was found, 22 when an
 * insert or update would duplicate key 0, 41 when no record is current.
 */
package manit;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class Mrecord {
	/** A built file, shared by every handle that opens it. */
	static class Store {
		final ArrayList<Record> records = new ArrayList<>();
		final ReentrantLock lock = new ReentrantLock();
		long seq;
	}

	private final String name;
	private final Store store;
	private Record buffer = new Record();
	private int key;
	private Record current;	// the record under the cursor; after delete() it keeps its place
	private int error;

	Mrecord(String name, Store store) {
		this.name = name;
		this.store = store;
		buffer.setLayout(Layout.of(name));
	}

	public void start(int k) {
		key = k;
	}

	/** The first record whose key string starts with s. */
	public boolean equal(String s) {
		for (Record r : sorted()) {
			if (keyString(r, key).startsWith(s)) return found(r);
		}
		return found(null);
	}

	/** The first record whose key string is at or above s. */
	public boolean equalGreat(String s) {
		for (Record r : sorted()) {
			if (keyString(r, key).compareTo(s) >= 0) return found(r);
		}
		return found(null);
	}

	/** The last record whose key string is below s. */
	public boolean less(String s) {
		Record hit = null;
		for (Record r : sorted()) {
			if (keyString(r, key).compareTo(s) < 0) hit = r;
		}
		return found(hit);
	}

	public boolean first() {
		ArrayList<Record> s = sorted();
		return found(s.isEmpty() ? null : s.get(0));
	}

	public boolean last() {
		ArrayList<Record> s = sorted();
		return found(s.isEmpty() ? null : s.get(s.size() - 1));
	}

	public boolean next() {
		if (current == null) return fail(41);
		for (Record r : sorted()) {
			if (compare(r, current) > 0) return found(r);
		}
		return found(null);
	}

	public boolean previous() {
		if (current == null) return fail(41);
		Record hit = null;
		for (Record r : sorted()) {
			if (compare(r, current) < 0) hit = r;
		}
		return found(hit);
	}

	/** Adds the buffer as a new record. */
	public boolean insert() {
		if (duplicate(null)) return fail(22);
		Record r = buffer.copy();
		r.seq = ++store.seq;
		store.records.add(r);
		return found(r);
	}

	/** Replaces the current record with the buffer. */
	public boolean update() {
		int at = store.records.indexOf(current);
		if (at < 0) return fail(41);
		if (duplicate(current)) return fail(22);
		Record r = buffer.copy();
		r.seq = current.seq;
		store.records.set(at, r);
		return found(r);
	}

	public boolean delete() {
		if (!store.records.remove(current)) return fail(41);
		error = 0;
		return true;
	}

	public void putBytes(byte[] b) {
		buffer.setBytes(b);
	}

	public Record copy() {
		return buffer.copy();
	}

	public String get(String f) {
		return buffer.get(f);
	}

	public Layout layout() {
		return buffer.layout();
	}

	public int lastError() {
		return error;
	}

	public String name() {
		return name;
	}

	/** Bytes held: the records times the record width. */
	public long fileSize() {
		return (long) store.records.size() * buffer.getBytes().length;
	}

	public void lock() {
		store.lock.lock();
	}

	public void release() {
		if (store.lock.isHeldByCurrentThread()) store.lock.unlock();
	}

	private boolean found(Record r) {
		if (r == null) return fail(29);
		current = r;
		buffer = r.copy();
		error = 0;
		return true;
	}

	private boolean fail(int code) {
		error = code;
		return false;
	}

	/** Whether another record than self has the buffer's key 0. */
	private boolean duplicate(Record self) {
		String k = keyString(buffer, 0);
		for (Record r : store.records) {
			if (r != self && keyString(r, 0).equals(k)) return true;
		}
		return false;
	}

	private ArrayList<Record> sorted() {
		ArrayList<Record> s = new ArrayList<>(store.records);
		s.sort(this::compare);
		return s;
	}

	private int compare(Record a, Record b) {
		int c = keyString(a, key).compareTo(keyString(b, key));
		return c != 0 ? c : Long.compare(a.seq, b.seq);
	}

	private String keyString(Record r, int k) {
		StringBuilder s = new StringBuilder();
		for (String f : buffer.layout().keys.get(k)) {
			s.append(String.format("%-" + buffer.layout().length(f) + "s", r.get(f)));
		}
		return s.toString();
	}
}
