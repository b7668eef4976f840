/*
 * Converts between DmapplicationloadBean and a Record laid out as dmapplicationload@adc. getRecord
 * builds a new record and copies both fields in by name, and getDmapplicationloadBean copies the
 * same two names back out.
 */
package layout.bean.adc;

import manit.Layout;
import manit.Record;

/**
 * Moves a DmapplicationloadBean to and from a record of dmapplicationload@adc.
 */
public class DmapplicationloadRecord {
	public static Record getRecord(DmapplicationloadBean bean) {
		Record rec = new Record();
		rec.setLayout(Layout.of("dmapplicationload@adc"));
		rec.set("applicationNo", bean.getApplicationNo());
		rec.set("loadDate", bean.getLoadDate());
		return rec;
	}

	public static DmapplicationloadBean getDmapplicationloadBean(Record rec) {
		DmapplicationloadBean bean = DmapplicationloadBean.newInstance();
		bean.setApplicationNo(rec.get("applicationNo"));
		bean.setLoadDate(rec.get("loadDate"));
		return bean;
	}
}
