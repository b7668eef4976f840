/*
 * Converts between FreelooklotBean and a Record of layout freelooklot@adc by copying lotID and
 * lotDate by field name each way. getRecord builds a new record on every call.
 */
package layout.bean.adc;

import manit.Layout;
import manit.Record;

/**
 * Moves a FreelooklotBean to and from a record of freelooklot@adc.
 */
public class FreelooklotRecord {
	public static Record getRecord(FreelooklotBean bean) {
		Record rec = new Record();
		rec.setLayout(Layout.of("freelooklot@adc"));
		rec.set("lotID", bean.getLotID());
		rec.set("lotDate", bean.getLotDate());
		return rec;
	}

	public static FreelooklotBean getFreelooklotBean(Record rec) {
		FreelooklotBean bean = FreelooklotBean.newInstance();
		bean.setLotID(rec.get("lotID"));
		bean.setLotDate(rec.get("lotDate"));
		return bean;
	}
}
