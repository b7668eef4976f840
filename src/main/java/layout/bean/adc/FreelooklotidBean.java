package layout.bean.adc;

/**
 * One record of the file freelooklotid@adc, its fields as text.
 */
public class FreelooklotidBean {
	private String lotID = "";

	public static FreelooklotidBean newInstance() {
		return new FreelooklotidBean();
	}

	public String getLotID() {
		return lotID;
	}

	public void setLotID(String lotID) {
		this.lotID = lotID;
	}
}
