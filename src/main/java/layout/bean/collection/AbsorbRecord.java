/*
 * Converts between AbsorbBean and a Record of layout absorb@collection by copying policyNo and
 * amount by name. PostgresDBTest calls getRecord on a blank bean to get the layout it builds its
 * table from.
 */
package layout.bean.collection;

import manit.Layout;
import manit.Record;

/**
 * Moves an AbsorbBean to and from a record of absorb@collection.
 */
public class AbsorbRecord {
	public static Record getRecord(AbsorbBean bean) {
		Record rec = new Record();
		rec.setLayout(Layout.of("absorb@collection"));
		rec.set("policyNo", bean.getPolicyNo());
		rec.set("amount", bean.getAmount());
		return rec;
	}

	public static AbsorbBean getAbsorbBean(Record rec) {
		AbsorbBean bean = AbsorbBean.newInstance();
		bean.setPolicyNo(rec.get("policyNo"));
		bean.setAmount(rec.get("amount"));
		return bean;
	}
}
