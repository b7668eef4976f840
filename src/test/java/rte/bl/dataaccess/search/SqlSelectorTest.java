/*
 * Runs the PostgreSQL selectors against a real adc schema that the setup drops and rebuilds with
 * three small lot tables. Each test builds a selector, either through SelectorFactory by pattern
 * name or directly as SelectorPostgres, then compares the rows it gives. The tests cover two- and
 * three-table left joins, a one-to-one join, a single table with conditions, and the index-of
 * conditions. They also check that failed searches give their connections back and that each
 * configured group names a selector class that loads.
 */
package rte.bl.dataaccess.search;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import utility.cfile.XTempList;

class SqlSelectorTest {

	@BeforeAll
	static void createTheTables() throws Exception {
		Connection con = DataConfig.getConnection("adc");
		// Columns are lower case here, so every field name below is lotid. FL000009 has a log but
		// no lot, and FL000002 has a lot but no log, so the joins can be told apart.
		con.createStatement().execute("DROP SCHEMA IF EXISTS adc CASCADE; CREATE SCHEMA adc;"
				+ "CREATE TABLE adc.freelooklot (lotid TEXT, lotdate TEXT);"
				+ "INSERT INTO adc.freelooklot VALUES ('FL000001','20260101'), ('FL000002','20260201'), ('FL000003','20260301');"
				+ "CREATE TABLE adc.freelooklotlog (lotid TEXT, logdate TEXT);"
				+ "INSERT INTO adc.freelooklotlog VALUES ('FL000003','20260305'), ('FL000001','20260103'), ('FL000001','20260102'), ('FL000009','20260909');"
				+ "CREATE TABLE adc.freelooklotid (lotid TEXT);"
				+ "INSERT INTO adc.freelooklotid VALUES ('FL000001'), ('FL000003');");
		con.close();
	}

	private static DTable table(String name, String fields, Condition... condition) {
		// fields is split on spaces into the output field names.
		return new DTable(name, "adc", fields.split(" "), condition);
	}

	private static ArrayList<Joint> onLotID(int joints) {
		ArrayList<Joint> joint = new ArrayList<Joint>();
		// joints is the number of links wanted; each link pairs the tables on lotid.
		for (int i = 0; i < joints; i++) joint.add(new Joint(new ByKey("lotid", ""), new ByKey("lotid", "")));
		return joint;
	}

	private static Where lots(String from, String to) {
		return new Where(new ByKey("lotid", from), new ByKey("lotid", to));
	}

	/** The rows in sorted order, since rows of one key come in no set order. */
	private static String rows(XTempList list, String fields) {
		TreeSet<String> rows = new TreeSet<String>();
		for (int i = 0; i < list.recordSize(); i++) {
			StringBuilder s = new StringBuilder();
			// Each row becomes its values, each followed by a comma. The TreeSet sorts the rows
			// and would merge identical ones.
			for (String f : fields.split(" ")) s.append(list.get(i, f)).append(',');
			rows.add(s.toString());
		}
		return rows.toString();
	}

	private static XTempList plain(DTable table) throws Exception {
		SelectorPostgres s = new SelectorPostgres();
		s.setFromTable(new ArrayList<DTable>(Arrays.asList(table)));
		return s.execute();
	}

	private static XTempList run(Class<?> kind, String pattern, Where where, int joints, DTable... from) throws Exception {
		// run also checks that the factory picked the expected selector class for the pattern.
		Selector s = SelectorFactory.buildSelector(new ArrayList<DTable>(Arrays.asList(from)), where, onLotID(joints), "glife", pattern);
		assertEquals(kind, s.getClass());
		return s.execute();
	}

	@Test
	void leftJointRunsAsSql() throws Exception {
		XTempList list = run(SelectorLeftJointPostgreSQL.class, "LJ", lots("FL000001", "FL000003"), 1,
				table("freelooklot", "lotid lotdate", new ConditionNotEqual(new ByKey("lotid", "FL000003"))), table("freelooklotlog", "logdate"));
		// The NotEqual condition drops FL000003. FL000002 stays with an empty log date, as a left
		// join keeps lots without logs.
		assertEquals("[FL000001,20260101,20260102,, FL000001,20260101,20260103,, FL000002,20260201,,]",
				rows(list, "lotid lotdate logdate"));
	}

	@Test
	void leftJoint3RunsAsSql() throws Exception {
		XTempList list = run(SelectorLeftJoint3TablePostgreSQL.class, "3LJ", lots("FL000001", "FL000009"), 2,
				table("freelooklotid", "lotid"), table("freelooklot", "lotdate"), table("freelooklotlog", "logdate"));
		// freelooklotid holds only FL000001 and FL000003, so FL000009 stays out although its log
		// lies in range.
		assertEquals("[FL000001,20260101,20260102,, FL000001,20260101,20260103,, FL000003,20260301,20260305,]",
				rows(list, "lotid lotdate logdate"));
	}

	@Test
	void oneToOneJointRunsAsSql() throws Exception {
		XTempList list = run(SelectorJointOneToOnePostgreSQL.class, "OneOne", lots("FL000003", "FL000009"), 1,
				table("freelooklotlog", "lotid logdate"), table("freelooklot", "lotdate"));
		// Only FL000003 pairs a log with a lot; FL000009's log has no lot and is left out.
		assertEquals("[FL000003,20260305,20260301,]", rows(list, "lotid logdate lotdate"));
	}

	@Test
	void plainSelectorRunsOneTableWithItsConditions() throws Exception {
		SelectorPostgres s = new SelectorPostgres();
		s.setFromTable(new ArrayList<DTable>(Arrays.asList(table("freelooklot", "lotid lotdate",
				new ConditionBetween(new String[] { "lotdate", "20260115", "20260315" })))));
		s.setWhere(lots("FL000001", "FL000002"));
		// The Where keeps FL000001 and FL000002, and the Between on lotdate keeps only FL000002,
		// so both filters apply together.
		assertEquals("[FL000002,20260201,]", rows(s.execute(), "lotid lotdate"));
	}

	@Test
	void indexOfConditionsSelectWhatTheyPassInMemory() throws Exception {
		ByKey key = new ByKey("lotid", "xFL000002y");
		// Only FL000002 occurs inside xFL000002y; NotIndexOf gives the other two lots.
		assertEquals("[FL000002,]", rows(plain(table("freelooklot", "lotid", new ConditionIndexOf(key))), "lotid"));
		assertEquals("[FL000001,, FL000003,]", rows(plain(table("freelooklot", "lotid", new ConditionNotIndexOf(key))), "lotid"));
	}

	@Test
	void aFailedSearchHandsItsConnectionBack() {
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
			// more than the 20 connections of the group's pool
			for (int i = 0; i < 21; i++) {
				for (String pattern : new String[] { "LJ", "3LJ", "OneOne" }) {
					Selector s = SelectorFactory.buildSelector(new ArrayList<DTable>(Arrays.asList(table("freelooklot", "nosuchfield"),
							table("freelooklotlog", "logdate"))), null, onLotID(1), "glife", pattern);
					assertThrows(Exception.class, s::execute);
				}
				// Each round also fails the plain selector once on the bad field.
				assertThrows(Exception.class, () -> plain(table("freelooklot", "nosuchfield")));
			}
		});
	}

	@Test
	void everyGroupNamesASelectorClassThatExists() throws Exception {
		for (String g : DataConfig.group) {
			// The first schema of each group names a selector class; forName throws if that class
			// does not exist.
			Class.forName(DataConfig.getSelector(DataConfig.getSchema(g)[0]));
		}
	}
}
