/*
 * Exercises the file-backed DBInterface that DBFactory builds for the adc file freelooklotlog.
 * Before each test, the file is created afresh from a blank record's layout and filled with three
 * logs out of key order. The tests check the factory's existence and data queries, keyed reads and
 * moves in key order, and updates and deletes by whole key or by lot group. They also check that
 * lock holds a second handle off until release.
 */
package rte.bl.dataaccess;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import layout.bean.adc.FreelooklotlogBean;
import layout.bean.adc.FreelooklotlogRecord;
import manit.Record;

class MasicDBTest {
	/**
	 * A blank freelooklotlog record. Copies of it give every inserted row the same layout.
	 */
	private Record layout;
	private DBInterface logs;

	@BeforeEach
	void buildTheFile() throws Exception {
		layout = FreelooklotlogRecord.getRecord(FreelooklotlogBean.newInstance());
		DBFactory.createTable("freelooklotlog", "adc", null, layout);
		logs = DBFactory.buildDBFile("freelooklotlog", "adc", null, layout);
		// The logs go in out of order so later reads can show the file keeps key order, lotID then
		// logDate: FL000001's earlier log comes first and FL000003 comes last.
		for (String[] l : new String[][] { { "FL000003", "20260105" }, { "FL000001", "20260103" }, { "FL000001", "20260102" } }) {
			assertTrue(logs.insert(log(l[0], l[1])));
		}
	}

	private Record log(String lotID, String logDate) {
		Record r = layout.copy();
		r.set("lotID", lotID);
		r.set("logDate", logDate);
		return r;
	}

	private static PrimaryKey pk(String lotID, String logDate) {
		PrimaryKey pk = new PrimaryKey();
		pk.addKey("lotID", lotID);
		pk.addKey("logDate", logDate);
		return pk;
	}

	private static ForeignKey fk(String lotID) {
		ForeignKey fk = new ForeignKey();
		fk.addKey("lotID", lotID);
		return fk;
	}

	@Test
	void factoryBuildsAndAnswersForMasicFiles() throws Exception {
		assertTrue(logs instanceof MasicDB);
		assertTrue(DBFactory.isExist("freelooklotlog", "adc"));
		assertTrue(DBFactory.haveData("freelooklotlog", "adc"));
		// Creating the table again over the filled file leaves the file in place but empty.
		DBFactory.createTable("freelooklotlog", "adc", null, layout);
		assertTrue(DBFactory.isExist("freelooklotlog", "adc"));
		assertFalse(DBFactory.haveData("freelooklotlog", "adc"));
		assertFalse(DBFactory.isExist("nosuchfile", "adc"));
		assertFalse(DBFactory.haveData("nosuchfile", "adc"));
	}

	@Test
	void readsByKeyAndMovesInKeyOrder() throws Exception {
		assertEquals("20260103", logs.equal(pk("FL000001", "20260103")).get("logDate"));
		assertNull(logs.equal(pk("FL000001", "20260109")));
		// After the missed read, lastError reports 29. Inserting a key already on file returns
		// false instead of throwing.
		assertEquals(29, logs.lastError());
		assertFalse(logs.insert(log("FL000001", "20260103")));

		// equalGreat with only the lotID part of the key lands on that lot's first log. next then
		// crosses the lot boundary to FL000003 and gives null past the end.
		assertEquals("20260102", logs.equalGreat(fk("FL000001")).get("logDate"));
		assertEquals("20260103", logs.next().get("logDate"));
		assertEquals("FL000003", logs.next().get("lotID"));
		assertNull(logs.next());
		assertNull(logs.equalGreat(fk("FL000002")), "a record above the key is no match");
		// less gives the last record below the group. Below FL000003 that is FL000001's later log;
		// below FL000001 there is nothing.
		assertEquals("20260103", logs.less(fk("FL000003")).get("logDate"));
		assertNull(logs.less(fk("FL000001")));

		assertEquals("20260102", logs.first().get("logDate"));
		assertNull(logs.previous());
		assertEquals("FL000003", logs.last().get("lotID"));
		assertEquals("20260103", logs.previous().get("logDate"));
		assertEquals("freelooklotlog@adc", logs.name());
	}

	@Test
	void updatesAndDeletesByKeyAndByGroup() throws Exception {
		assertTrue(logs.update(log("FL000001", "20260109"), pk("FL000001", "20260103")));
		assertNull(logs.equal(pk("FL000001", "20260103")));
		assertNotNull(logs.equal(pk("FL000001", "20260109")));
		assertFalse(logs.update(log("FL000001", "20260110"), pk("FL000002", "20260101")));

		assertTrue(logs.delete(pk("FL000003", "20260105")));
		assertFalse(logs.delete(pk("FL000003", "20260105")));
		assertTrue(logs.insert(log("FL000003", "20260105")));
		// A ForeignKey delete removes both FL000001 logs at once, leaving only FL000003.
		assertTrue(logs.delete(fk("FL000001")));
		assertNull(logs.equalGreat(fk("FL000001")));
		assertEquals("FL000003", logs.first().get("lotID"));
		assertNull(logs.next());
	}

	@Test
	void lockKeepsOtherThreadsOutUntilRelease() throws Exception {
		DBInterface other = DBFactory.buildDBFile("freelooklotlog", "adc", null, layout);
		// While this handle holds the lock, the other thread's lock waits. After 300 ms the thread
		// is still alive and its insert is absent; the insert lands only after release.
		logs.lock();
		Thread t = new Thread(() -> {
			try {
				other.lock();
				other.insert(log("FL000004", "20260106"));
				other.release();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.start();
		t.join(300);
		assertTrue(t.isAlive());
		assertNull(logs.equal(pk("FL000004", "20260106")));
		logs.release();
		t.join(5000);
		assertNotNull(logs.equal(pk("FL000004", "20260106")));
	}
}
