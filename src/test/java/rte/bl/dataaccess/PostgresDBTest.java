/*
 * Runs PostgresDB, its table builder and the older PostgreDB against a live PostgreSQL schema,
 * glife. The absorb layout has a policy number and an amount. Each test first makes sure the
 * schema exists, rebuilds the table from the layout and inserts three policies. The tests cover
 * existence and data queries, column types, reads by key and group, updates that fail when the row
 * changed after this handle read it, and deletes by key and group.
 */
package rte.bl.dataaccess;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import layout.bean.collection.AbsorbBean;
import layout.bean.collection.AbsorbRecord;
import manit.Record;

class PostgresDBTest {
	private Record layout;
	private PostgresDB db;

	@BeforeEach
	void createTheTable() throws Exception {
		ConnectionPool pool = new ConnectionPool();
		Connection con = pool.getSchemaConnection("glife");
		// The table builder needs the schema to exist. IF NOT EXISTS lets this step repeat before
		// every test.
		con.createStatement().execute("CREATE SCHEMA IF NOT EXISTS glife");
		pool.releaseSchemaConnection("glife", con);
		layout = AbsorbRecord.getRecord(AbsorbBean.newInstance());
		new CreatePostgresTable("absorb", "glife", null, layout).build();
		db = new PostgresDB("absorb", "glife", null, layout);
		assertTrue(db.insert(absorb("P1", "10.5")));
		assertTrue(db.insert(absorb("P2", "20")));
		assertTrue(db.insert(absorb("Q1", "30")));
	}

	private Record absorb(String policyNo, String amount) {
		Record r = layout.copy();
		r.set("policyNo", policyNo);
		r.set("amount", amount);
		return r;
	}

	private static PrimaryKey pk(String policyNo) {
		PrimaryKey pk = new PrimaryKey();
		pk.addKey("policyNo", policyNo);
		return pk;
	}

	private static ForeignKey fk(String policyNo) {
		ForeignKey fk = new ForeignKey();
		fk.addKey("policyNo", policyNo);
		return fk;
	}

	private static ForeignKey amount(String amount) {
		ForeignKey fk = new ForeignKey();
		fk.addKey("amount", amount);
		return fk;
	}

	@Test
	void createTableDropsAndMakesItFromTheLayout() throws Exception {
		assertTrue(new PostgresDB().haveData("absorb", "glife"));
		new CreatePostgresTable("absorb", "glife", null, layout).build();
		assertTrue(new PostgresDB().isExist("absorb", "glife"));
		assertFalse(new PostgresDB().haveData("absorb", "glife"));
		assertFalse(new PostgresDB().isExist("nosuchtable", "glife"));
		assertFalse(new PostgresDB().haveData("nosuchtable", "glife"));
		ConnectionPool pool = new ConnectionPool();
		Connection con = pool.getSchemaConnection("glife");
		ResultSet rs = con.getMetaData().getColumns(null, "glife", "absorb", null);
		rs.next();
		// Column names come back lower case. The layout's amount field becomes float8 while
		// policyNo stays text.
		assertEquals("policyno text", rs.getString("COLUMN_NAME") + " " + rs.getString("TYPE_NAME"));
		rs.next();
		assertEquals("amount float8", rs.getString("COLUMN_NAME") + " " + rs.getString("TYPE_NAME"));
		pool.releaseSchemaConnection("glife", con);
	}

	@Test
	void createTableLooksForTheOldTableInItsOwnSchemaOnly() throws Exception {
		ConnectionPool pool = new ConnectionPool();
		Connection con = pool.getSchemaConnection("cunderwrite");
		con.createStatement().execute("CREATE SCHEMA IF NOT EXISTS cunderwrite");
		// glife.absorb exists, yet build must still create absorb in cunderwrite, which was just
		// dropped.
		con.createStatement().execute("DROP TABLE IF EXISTS cunderwrite.absorb");
		pool.releaseSchemaConnection("cunderwrite", con);
		new CreatePostgresTable("absorb", "cunderwrite", null, layout).build();
		assertTrue(new PostgresDB().isExist("absorb", "cunderwrite"));
	}

	@Test
	void readsRowsByKeyAndGroup() throws Exception {
		// Amounts read back with two decimals, so a stored 20 reads as 20.00.
		assertEquals("20.00", db.equal(pk("P2")).get("amount"));
		assertNull(db.equal(pk("P3")));
		// fk Q finds Q1 and fk R finds nothing. An amount key finds P2, so a group key need not be
		// the primary field.
		assertEquals("Q1", db.equalGreat(fk("Q")).get("policyNo"));
		assertNull(db.equalGreat(fk("R")));
		assertEquals("P2", db.equalGreat(amount("20")).get("policyNo"));
		assertEquals("P1", db.less(fk("Q")).get("policyNo"));
		assertNull(db.less(fk("P")));
		assertNotNull(db.first());
		assertEquals("absorb@glife", db.name());
	}

	@Test
	void updatesOnlyWhatIsUnchangedSinceItWasRead() throws Exception {
		// Both handles read P2, then db updates it. other's later update fails and db's value
		// stays. An update goes through only if the row still matches what that handle last read.
		PostgresDB other = new PostgresDB("absorb", "glife", null, layout);
		other.equal(pk("P2"));
		db.equal(pk("P2"));
		assertTrue(db.update(absorb("P2", "25.5"), pk("P2")));
		assertEquals("25.50", db.equal(pk("P2")).get("amount"));
		assertFalse(other.update(absorb("P2", "99"), pk("P2")));
		assertEquals("25.50", db.equal(pk("P2")).get("amount"));
		// Updating a missing key gives false rather than throwing.
		assertFalse(db.update(absorb("P3", "1"), pk("P3")));
	}

	@Test
	void postgreDBReadsAndWritesLikePostgresDB() throws Exception {
		// PostgreDB is held to the same results for reads, stale updates and group deletes.
		PostgreDB older = new PostgreDB("absorb", "glife", null, layout);
		PostgreDB other = new PostgreDB("absorb", "glife", null, layout);
		assertNotNull(older.first());
		other.equal(pk("P2"));
		older.equal(pk("P2"));
		assertTrue(older.update(absorb("P2", "25.5"), pk("P2")));
		assertEquals("25.50", older.equal(pk("P2")).get("amount"));
		assertFalse(other.update(absorb("P2", "99"), pk("P2")));
		assertFalse(older.update(absorb("P3", "1"), pk("P3")));
		// Deleting by amount 10.5 removes P1, keyed on a field other than policyNo.
		assertTrue(older.delete(amount("10.5")));
		assertNull(older.equal(pk("P1")));
	}

	@Test
	void deletesByKeyAndByGroup() throws Exception {
		assertTrue(db.delete(pk("Q1")));
		assertNull(db.equal(pk("Q1")));
		assertTrue(db.delete(amount("20")));
		assertNull(db.equal(pk("P2")));
		// With Q1 and P2 already gone, fk P removes P1 and empties the table, so first gives null
		// and haveData is false.
		assertTrue(db.delete(fk("P")));
		assertNull(db.first());
		assertFalse(new PostgresDB().haveData("absorb", "glife"));
	}
}
