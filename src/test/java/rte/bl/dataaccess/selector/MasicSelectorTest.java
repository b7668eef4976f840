/*
 * Tests the selector join methods on three small Masic files that are filled once before all
 * tests. The files are lots with dates, log entries by lot (FL000009 has no lot record), and two
 * lot IDs. Each test builds an ordered table list, a lot range and lot-ID joints, then runs a
 * join. It compares the flattened result from rows() as an exact string, so row order and empty
 * fields both count. The last test calls each group's selector by reflection and expects it to
 * refuse a table from another schema.
 */
package rte.bl.dataaccess.selector;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import manit.Layout;
import manit.Record;
import rte.bl.dataaccess.DBFactory;
import rte.bl.dataaccess.DBInterface;
import rte.bl.dataaccess.search.ByKey;
import rte.bl.dataaccess.search.Condition;
import rte.bl.dataaccess.search.ConditionNotEqual;
import rte.bl.dataaccess.search.DTable;
import rte.bl.dataaccess.search.Joint;
import rte.bl.dataaccess.search.Where;
import utility.cfile.XTempList;

class MasicSelectorTest {

	@BeforeAll
	static void fillTheFiles() throws Exception {
		fill("freelooklot", "lotID lotDate", "FL000001 20260101", "FL000002 20260201", "FL000003 20260301", "FL000004 20260401");
		// Log rows go in out of date order, so the expected strings also check the order the rows
		// come back in.
		fill("freelooklotlog", "lotID logDate", "FL000003 20260305", "FL000001 20260103", "FL000001 20260102", "FL000009 20260909");
		fill("freelooklotid", "lotID", "FL000001", "FL000003");
	}

	private static void fill(String table, String fields, String... rows) throws Exception {
		DBFactory.createTable(table, "adc", null, null);
		DBInterface db = DBFactory.buildDBFile(table, "adc", null, null);
		String[] f = fields.split(" ");
		for (String row : rows) {
			Record r = new Record();
			// Each row gets a fresh Record and its layout from the "table@adc" dictionary entry,
			// so no value carries over from the row before.
			r.setLayout(Layout.of(table + "@adc"));
			String[] v = row.split(" ");
			// Field names and values pair up by position after splitting on spaces, so a value
			// can't contain a space.
			for (int i = 0; i < f.length; i++) r.set(f[i], v[i]);
			assertTrue(db.insert(r));
		}
	}

	private static DTable table(String name, String fields, Condition... condition) {
		return new DTable(name, "adc", fields.split(" "), condition.length == 0 ? null : condition);
	}

	private static ArrayList<Joint> onLotID(int joints) {
		ArrayList<Joint> joint = new ArrayList<Joint>();
		// Gives one lotID-to-lotID joint for each pair of neighbouring tables, so three tables
		// need two.
		for (int i = 0; i < joints; i++) joint.add(new Joint(new ByKey("lotID", ""), new ByKey("lotID", "")));
		return joint;
	}

	private static Where lots(String from, String to) {
		return new Where(new ByKey("lotID", from), new ByKey("lotID", to));
	}

	private static String rows(XTempList list, String fields) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.recordSize(); i++) {
			// Every field is followed by a comma and every row by a semicolon, so an empty field
			// shows as ",,". A lot with no log ends "FL000009,20260909,,;".
			for (String f : fields.split(" ")) s.append(list.get(i, f)).append(',');
			s.append(';');
		}
		return s.toString();
	}

	@Test
	void leftJointGivesEveryMatchAndKeepsLotsWithout() throws Exception {
		// The not-equal condition removes FL000002 from the range 1 to 3. Lot FL000001 then gives
		// one row per log, and FL000003 gives one.
		ArrayList<DTable> from = new ArrayList<DTable>(Arrays.asList(
				table("freelooklot", "lotID lotDate", new ConditionNotEqual(new ByKey("lotID", "FL000002"))),
				table("freelooklotlog", "logDate")));
		XTempList list = SelectorUNW.leftJoint(from, lots("FL000001", "FL000003"), onLotID(1));
		assertEquals("FL000001,20260102,;FL000001,20260103,;FL000003,20260305,;", rows(list, "lotID logDate"));
	}

	@Test
	void leftJointChainsEachJoinOnTheMatchOfTheTableBefore() throws Exception {
		ArrayList<DTable> from = new ArrayList<DTable>(Arrays.asList(
				table("freelooklot", "lotDate"), table("freelooklotlog", "logDate"), table("freelooklotid", "lotID")));
		XTempList list = SelectorUNW.leftJoint(from, lots("FL000001", "FL000002"), onLotID(2));
		// FL000001 gives a row for each of its two logs with no third-table lotID, and then a row
		// with its lotID match and no log. FL000002 has neither, so only its date shows.
		assertEquals(",20260101,20260102,;,20260101,20260103,;FL000001,20260101,,;,20260201,,;", rows(list, "lotID lotDate logDate"));
	}

	@Test
	void leftJoint3PairsTheSecondJoinOnTheFirstTablesMatches() throws Exception {
		ArrayList<DTable> from = new ArrayList<DTable>(Arrays.asList(
				table("freelooklotid", "lotID"), table("freelooklot", "lotDate"), table("freelooklotlog", "logDate")));
		XTempList list = SelectorUNW.leftJoint3(from, lots("FL000001", "FL000009"), onLotID(2));
		assertEquals("FL000001,20260101,20260102,;FL000001,20260101,20260103,;FL000003,20260301,20260305,;",
				rows(list, "lotID lotDate logDate"));
	}

	@Test
	void oneToOneJointGivesOneRowForEachRecordOfTheFirstTable() throws Exception {
		ArrayList<DTable> from = new ArrayList<DTable>(Arrays.asList(
				table("freelooklotlog", "lotID logDate"), table("freelooklot", "lotDate")));
		XTempList list = SelectorUNW.oneToOneJoint(from, lots("FL000001", "FL000009"), onLotID(1));
		// FL000009 has no lot record, so its lotDate stays empty, but it still gets a row.
		assertEquals("FL000001,20260102,20260101,;FL000001,20260103,20260101,;FL000003,20260305,20260301,;FL000009,20260909,,;",
				rows(list, "lotID logDate lotDate"));
	}

	@Test
	void oneTableGivesEveryFieldWithinTheRange() throws Exception {
		XTempList list = new SelectorOneTable("freelooklot", "adc", lots("FL000002", "FL000003")).select();
		// Both range ends are included.
		assertEquals("FL000002,20260201,;FL000003,20260301,;", rows(list, "lotID lotDate"));
	}

	@Test
	void everyGroupRefusesATableOutsideItsSchemas() throws Exception {
		String[] groups = { "Accounting", "CBRANCH", "CLAIM", "CRM", "Collection", "Compliance", "Customer", "Finance",
				"GenAdmin", "HR", "LAW", "Marketing", "POS", "Policy", "RE", "SalesBenefit", "SalesPerformance", "SalesStruct", "UNW" };
		ArrayList<DTable> from = new ArrayList<DTable>();
		// Where and joints are null because the refusal must come before either is read.
		from.add(new DTable("absorb", "collection", new String[] { "*" }, null));
		for (String g : groups) {
			Class<?> c = Class.forName("rte.bl.dataaccess.selector.Selector" + g);
			for (String join : new String[] { "leftJoint", "leftJoint3", "oneToOneJoint" }) {
				// Method.invoke wraps the selector's exception, so the message is read from
				// getCause().
				InvocationTargetException e = assertThrows(InvocationTargetException.class,
						() -> c.getMethod(join, ArrayList.class, Where.class, ArrayList.class).invoke(null, from, null, null));
				assertEquals("Error from Selector" + g + " :  คุณไม่สามารถค้นหาข้อมูลได้จากกลุ่มข้อมูล collection",
						e.getCause().getMessage());
			}
		}
	}
}
