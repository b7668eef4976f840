package layout.bean.collection;

/**
 * One record of the file absorb@collection, its fields as text.
 */
public class AbsorbBean {
	private String policyNo = "";
	private String amount = "";

	public static AbsorbBean newInstance() {
		return new AbsorbBean();
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
