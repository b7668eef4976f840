/*
 * Converts between FreelooklotidBean and a Record of layout freelooklotid@adc. Each direction
 * copies the single lotID field by name.
 */
package layout.bean.adc;

import manit.Layout;
import manit.Record;

/**
 * Moves a FreelooklotidBean to and from a record of freelooklotid@adc.
 */
public class FreelooklotidRecord {
	public static Record getRecord(FreelooklotidBean bean) {
		Record rec = new Record();
		rec.setLayout(Layout.of("freelooklotid@adc"));
		rec.set("lotID", bean.getLotID());
		return rec;
	}

	public static FreelooklotidBean getFreelooklotidBean(Record rec) {
		FreelooklotidBean bean = FreelooklotidBean.newInstance();
		bean.setLotID(rec.get("lotID"));
		return bean;
	}
}
