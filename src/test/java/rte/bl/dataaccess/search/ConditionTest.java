/*
 * Checks each search Condition two ways. pass tests one freelooklot record in memory, and toSql
 * writes the same test as a SQL fragment on a table alias, doubling single quotes inside values.
 */
package rte.bl.dataaccess.search;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import manit.Layout;
import manit.Record;

class ConditionTest {

	private static Record lot(String lotID, String lotDate) {
		Record r = new Record();
		r.setLayout(Layout.of("freelooklot@adc"));
		r.set("lotID", lotID);
		r.set("lotDate", lotDate);
		return r;
	}

	@Test
	void passTestsARecord() {
		Record rec = lot("AB", "20260201");
		ByKey same = new ByKey("lotID", "AB");
		same.addKey("lotDate", "20260201");
		ByKey other = new ByKey("lotID", "AB");
		other.addKey("lotDate", "20260202");
		// ConditionEqual needs every key field to match. ConditionNotEqual passes only when every
		// field differs, so a key sharing lotID AB fails it.
		assertTrue(new ConditionEqual(same).pass(rec));
		assertFalse(new ConditionEqual(other).pass(rec));
		assertFalse(new ConditionNotEqual(other).pass(rec));
		assertTrue(new ConditionNotEqual(new ByKey("lotID", "ABC")).pass(rec));

		String[] february = { "lotDate", "20260201", "20260228" };
		String[] march = { "lotDate", "20260301", "20260331" };
		// ConditionBetween takes the field name, the low bound and the high bound. The record's
		// date falls in the first range but not the second.
		assertTrue(new ConditionBetween(february).pass(rec));
		assertFalse(new ConditionBetween(march).pass(rec));
		assertFalse(new ConditionNotBetween(february).pass(rec));
		assertTrue(new ConditionNotBetween(march).pass(rec));

		assertTrue(new ConditionInDataSet("lotID", new String[] { "AA", "AB" }).pass(rec));
		assertFalse(new ConditionInDataSet("lotID", new String[] { "ABC" }).pass(rec));
		// IndexOf passes when the field's value occurs inside the key value: AB occurs in XABY but
		// not in BA.
		assertTrue(new ConditionIndexOf(new ByKey("lotID", "XABY")).pass(rec));
		assertFalse(new ConditionIndexOf(new ByKey("lotID", "BA")).pass(rec));
		assertFalse(new ConditionNotIndexOf(new ByKey("lotID", "XABY")).pass(rec));
		assertTrue(new ConditionNotIndexOf(new ByKey("lotID", "BA")).pass(rec));
	}

	@Test
	void toSqlGivesTheSameTestOnTheTableWithQuotesDoubled() {
		ByKey key = new ByKey("lotID", "O'K");
		key.addKey("lotDate", "1");
		// Each key field becomes one clause joined by AND, and the quote in O'K is doubled to
		// O''K.
		assertEquals("t.lotID='O''K'  AND t.lotDate='1' ", new ConditionEqual(key).toSql("t"));
		assertEquals("(NOT t.lotID='O''K')  AND (NOT t.lotDate='1') ", new ConditionNotEqual(key).toSql("t"));
		String[] range = { "lotDate", "1", "2'" };
		assertEquals("(t.lotDate BETWEEN '1' AND '2''') ", new ConditionBetween(range).toSql("t"));
		assertEquals("(t.lotDate NOT BETWEEN '1' AND '2''') ", new ConditionNotBetween(range).toSql("t"));
		assertEquals("t.lotID IN ('A','O''K')", new ConditionInDataSet("lotID", new String[] { "A", "O'K" }).toSql("t"));
		ByKey chars = new ByKey("lotID", "A'");
		// strpos looks for the column's value inside the quoted key, as pass does. Greater than 0
		// means found; 0 means not found.
		assertEquals("strpos('A''', t.lotID) > 0", new ConditionIndexOf(chars).toSql("t"));
		assertEquals("strpos('A''', t.lotID) = 0", new ConditionNotIndexOf(chars).toSql("t"));
	}
}
