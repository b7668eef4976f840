/*
 * Runs the lot library from end to end. It writes three lots and their logs through the DAOs,
 * stores a lot number for the running counter, reads one lot back by key, asks for the next lot
 * number, and lists the lots with their logs through a left join. The writes must come first,
 * since the read, getRunning and the join all look at what they wrote. All three DAOs share one
 * UserInfo.
 */
package example;

import java.util.ArrayList;

import layout.bean.adc.FreelooklotBean;
import layout.bean.adc.FreelooklotidBean;
import layout.bean.adc.FreelooklotlogBean;
import manit.rte.UserInfo;
import rte.bl.dataaccess.PrimaryKey;
import rte.bl.dataaccess.adc.FreelooklotDAO;
import rte.bl.dataaccess.adc.FreelooklotidDAO;
import rte.bl.dataaccess.adc.FreelooklotlogDAO;
import rte.bl.dataaccess.search.ByKey;
import rte.bl.dataaccess.search.DTable;
import rte.bl.dataaccess.search.Joint;
import rte.bl.dataaccess.search.Where;
import rte.bl.dataaccess.selector.SelectorUNW;
import utility.cfile.XTempList;

/**
 * Example of the library on the Masic stand-in: lots and their logs written through the DAOs,
 * one lot read back, the next lot number handed out, and the lots listed with their logs.
 */
public class LotExample {
	public static void main(String[] args) throws Exception {
		UserInfo user = new UserInfo();
		FreelooklotDAO lots = new FreelooklotDAO(user);
		FreelooklotlogDAO logs = new FreelooklotlogDAO(user);
		FreelooklotidDAO ids = new FreelooklotidDAO(user);

		// lot, its date, then the dates of its logs
		String[][] data = { { "FL000001", "20261201", "20261202", "20261203" }, { "FL000002", "20261205" },
				{ "FL000003", "20261210", "20261211" } };
		// Each row holds the lot ID, the lot date, then zero or more log dates. The inner loop
		// starts at index 2, so a two-entry row such as FL000002 makes a lot with no logs.
		for (String[] d : data) {
			FreelooklotBean lot = FreelooklotBean.newInstance();
			lot.setLotID(d[0]);
			lot.setLotDate(d[1]);
			lots.insert(lot);
			for (int i = 2; i < d.length; i++) {
				FreelooklotlogBean log = FreelooklotlogBean.newInstance();
				log.setLotID(d[0]);
				log.setLogDate(d[i]);
				logs.insert(log);
			}
		}
		// getRunning works from this stored lot ID. DAOTest shows the pattern: a stored FL000009
		// comes back from getRunning as FL000010.
		FreelooklotidBean lastLot = FreelooklotidBean.newInstance();
		lastLot.setLotID("FL000003");
		ids.insert(lastLot);

		PrimaryKey key = new PrimaryKey();
		key.addKey("lotID", "FL000002");
		FreelooklotBean read = (FreelooklotBean) lots.equal(key);
		System.out.println("Read back: lot " + read.getLotID() + " of " + read.getLotDate());
		System.out.println("Next lot number: " + ids.getRunning());

		ArrayList<DTable> from = new ArrayList<DTable>();
		from.add(new DTable("freelooklot", "adc", new String[] { "lotID", "lotDate" }, null));
		from.add(new DTable("freelooklotlog", "adc", new String[] { "logDate" }, null));
		ArrayList<Joint> joint = new ArrayList<Joint>();
		// The joint pairs the two tables on lotID. The Where bounds lotID from FL000001 to
		// FL000003, so all three written lots fall in range.
		joint.add(new Joint(new ByKey("lotID", ""), new ByKey("lotID", "")));
		XTempList list = SelectorUNW.leftJoint(from, new Where(new ByKey("lotID", "FL000001"), new ByKey("lotID", "FL000003")), joint);
		System.out.println("Lots with their logs:");
		for (int i = 0; i < list.recordSize(); i++) {
			System.out.println("  " + list.get(i, "lotID") + " " + list.get(i, "lotDate") + " log " + list.get(i, "logDate"));
		}
	}
}
