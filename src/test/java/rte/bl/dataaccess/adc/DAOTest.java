/*
 * Tests the bean DAOs over their files. AbsorbDAO inserts, reads, updates and deletes a bean and
 * throws on duplicate or stale writes. FreelooklotidDAO.getRunning hands out the next lot number.
 * FreelooklotlogDAO's group helpers read a lot's logs, replace them, and compare buffered beans
 * with the files before an update.
 */
package rte.bl.dataaccess.adc;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import layout.bean.adc.FreelooklotBean;
import layout.bean.adc.FreelooklotidBean;
import layout.bean.adc.FreelooklotlogBean;
import layout.bean.adc.FreelooklotlogRecord;
import layout.bean.collection.AbsorbBean;
import manit.Record;
import rte.bl.dataaccess.DBFactory;
import rte.bl.dataaccess.DBInterface;
import rte.bl.dataaccess.ForeignKey;
import rte.bl.dataaccess.MappingBeanAndFile;
import rte.bl.dataaccess.PrimaryKey;
import rte.bl.dataaccess.collection.AbsorbDAO;
import utility.cfile.CFile;

class DAOTest {

	private static PrimaryKey key(String field, String value) {
		PrimaryKey pk = new PrimaryKey();
		pk.addKey(field, value);
		return pk;
	}

	private static AbsorbBean absorb(String policyNo, String amount) {
		AbsorbBean b = AbsorbBean.newInstance();
		b.setPolicyNo(policyNo);
		b.setAmount(amount);
		return b;
	}

	private static FreelooklotlogBean log(String lotID, String logDate) {
		FreelooklotlogBean b = FreelooklotlogBean.newInstance();
		b.setLotID(lotID);
		b.setLogDate(logDate);
		return b;
	}

	@Test
	void insertsReadsUpdatesAndDeletesABean() throws Exception {
		// CFile.build gives an empty absorb file so the run starts clean; the DAO is given a null
		// user.
		CFile.build("absorb@collection");
		AbsorbDAO dao = new AbsorbDAO(null);
		dao.insert(absorb("P0000001", "10.5"));
		// A duplicate key makes the DAO throw, with a message starting Can not insert, where
		// DBInterface.insert only returns false.
		Exception dup = assertThrows(Exception.class, () -> dao.insert(absorb("P0000001", "1")));
		assertTrue(dup.getMessage().startsWith("Can not insert"));

		AbsorbBean read = (AbsorbBean) dao.equal(key("policyNo", "P0000001"));
		assertEquals("10.50", read.getAmount());
		assertNull(dao.equal(key("policyNo", "P0000002")));

		// update takes the bean as read, the new bean and the key. Once stored, the old read no
		// longer matches the row, so the second update with it throws and its cause carries the
		// message 99.
		dao.update(read, absorb("P0000001", "20"), key("policyNo", "P0000001"));
		assertEquals("20.00", ((AbsorbBean) dao.equal(key("policyNo", "P0000001"))).getAmount());
		Exception stale = assertThrows(Exception.class, () -> dao.update(read, absorb("P0000001", "30"), key("policyNo", "P0000001")));
		assertEquals("99", stale.getCause().getMessage());

		dao.delete(key("policyNo", "P0000001"));
		assertNull(dao.equal(key("policyNo", "P0000001")));
	}

	@Test
	void getRunningHandsOutTheNextLotNumber() throws Exception {
		CFile.build("freelooklotid@adc");
		FreelooklotidDAO dao = new FreelooklotidDAO(null);
		// On an empty file getRunning gives an empty string. With FL000009 stored, it returns
		// FL000010 and the stored ID becomes FL000010, so FL000009 is no longer found.
		assertEquals("", dao.getRunning());
		FreelooklotidBean lot = FreelooklotidBean.newInstance();
		lot.setLotID("FL000009");
		dao.insert(lot);
		assertEquals("FL000010", dao.getRunning());
		assertNull(dao.equal(key("lotID", "FL000009")));
		assertNotNull(dao.equal(key("lotID", "FL000010")));
		// the numbers have run out: FL999999 would become FL100000, which is taken
		lot.setLotID("FL100000");
		dao.insert(lot);
		lot.setLotID("FL999999");
		dao.insert(lot);
		// With no free number left, getRunning gives an empty string again.
		assertEquals("", dao.getRunning());
	}

	@Test
	void groupHelpersReadReplaceAndCheckAWholeGroup() throws Exception {
		// Both files start empty before the group helpers run.
		DBFactory.createTable("freelooklotlog", "adc", null, null);
		DBFactory.createTable("freelooklot", "adc", null, null);
		FreelooklotlogDAO dao = new FreelooklotlogDAO(null);
		dao.insert(log("FL000001", "20260102"));
		dao.insert(log("FL000001", "20260103"));
		dao.insert(log("FL000002", "20260104"));
		// The helpers work on a DBInterface passed in; here it is the DAO's own mrec.
		DBInterface logs = dao.mrec;
		ForeignKey lot1 = ForeignKey.creatForeignKey(key("lotID", "FL000001"));

		// equalGreatFromFile gathers each log of the lot, in key order, as beans like the sample
		// bean: two for FL000001, with the later date second.
		ArrayList<FreelooklotlogBean> group = dao.equalGreatFromFile(logs, lot1, FreelooklotlogBean.newInstance());
		assertEquals(2, group.size());
		assertEquals("20260103", group.get(1).getLogDate());

		ArrayList<Record> replacement = new ArrayList<Record>();
		replacement.add(FreelooklotlogRecord.getRecord(log("FL000001", "20260201")));
		// updateToFile replaces the whole group: both old FL000001 logs go and only the new one
		// remains, while FL000002's log stays.
		dao.updateToFile(logs, replacement, lot1);
		group = dao.equalGreatFromFile(logs, lot1, FreelooklotlogBean.newInstance());
		assertEquals(1, group.size());
		assertEquals("20260201", group.get(0).getLogDate());
		assertNotNull(dao.equal(key("lotID", "FL000002")));

		FreelooklotDAO lots = new FreelooklotDAO(null);
		FreelooklotBean lot = FreelooklotBean.newInstance();
		lot.setLotID("FL000001");
		lots.insert(lot);
		MappingBeanAndFile fresh = new MappingBeanAndFile();
		fresh.add(lot, lots.mrec);
		fresh.add(new ArrayList<Object>(group), logs);
		// checkOldBufferBeforeUpdate compares each buffered bean or bean list with what its file
		// now holds for the key. The lot and its one current log match, so nothing is thrown.
		dao.checkOldBufferBeforeUpdate(fresh, key("lotID", "FL000001"));

		MappingBeanAndFile added = new MappingBeanAndFile();
		added.add(lot, lots.mrec);
		added.add(new ArrayList<Object>(), logs);
		// An empty list for FL000001, which has one log on file, counts as changed and throws with
		// cause 99.
		Exception e = assertThrows(Exception.class, () -> dao.checkOldBufferBeforeUpdate(added, key("lotID", "FL000001")));
		assertEquals("99", e.getCause().getMessage());

		FreelooklotBean lot3 = FreelooklotBean.newInstance();
		lot3.setLotID("FL000003");
		lots.insert(lot3);
		ArrayList<Object> staleLogs = new ArrayList<Object>();
		staleLogs.add(log("FL000003", "20260102"));
		MappingBeanAndFile stale = new MappingBeanAndFile();
		stale.add(lot3, lots.mrec);
		stale.add(new ArrayList<Object>(), logs);
		// FL000003 has no logs, so the empty list matches. The second list for the same file holds
		// a log that is not on file, and the check throws on it.
		stale.add(staleLogs, logs);
		e = assertThrows(Exception.class, () -> dao.checkOldBufferBeforeUpdate(stale, key("lotID", "FL000003")));
		assertEquals("99", e.getCause().getMessage());
	}
}
