/*
 * Converts between FreelooklotlogBean and a Record of layout freelooklotlog@adc by copying lotID
 * and logDate by name. MasicDBTest calls getRecord on a blank bean to get a layout record to copy
 * rows from.
 */
package layout.bean.adc;

import manit.Layout;
import manit.Record;

/**
 * Moves a FreelooklotlogBean to and from a record of freelooklotlog@adc.
 */
public class FreelooklotlogRecord {
	public static Record getRecord(FreelooklotlogBean bean) {
		Record rec = new Record();
		rec.setLayout(Layout.of("freelooklotlog@adc"));
		rec.set("lotID", bean.getLotID());
		rec.set("logDate", bean.getLogDate());
		return rec;
	}

	public static FreelooklotlogBean getFreelooklotlogBean(Record rec) {
		FreelooklotlogBean bean = FreelooklotlogBean.newInstance();
		bean.setLotID(rec.get("lotID"));
		bean.setLogDate(rec.get("logDate"));
		return bean;
	}
}
