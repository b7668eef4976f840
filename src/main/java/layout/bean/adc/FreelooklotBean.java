package layout.bean.adc;

/**
 * One record of the file freelooklot@adc, its fields as text.
 */
public class FreelooklotBean {
	private String lotID = "";
	private String lotDate = "";

	public static FreelooklotBean newInstance() {
		return new FreelooklotBean();
	}

	public String getLotID() {
		return lotID;
	}

	public void setLotID(String lotID) {
		this.lotID = lotID;
	}

	public String getLotDate() {
		return lotDate;
	}

	public void setLotDate(String lotDate) {
		this.lotDate = lotDate;
	}
}
