package layout.bean.adc;

/**
 * One record of the file freelooklotlog@adc, its fields as text.
 */
public class FreelooklotlogBean {
	private String lotID = "";
	private String logDate = "";

	public static FreelooklotlogBean newInstance() {
		return new FreelooklotlogBean();
	}

	public String getLotID() {
		return lotID;
	}

	public void setLotID(String lotID) {
		this.lotID = lotID;
	}

	public String getLogDate() {
		return logDate;
	}

	public void setLogDate(String logDate) {
		this.logDate = logDate;
	}
}
