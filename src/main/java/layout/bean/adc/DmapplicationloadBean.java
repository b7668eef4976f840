/*
 * Holds one dmapplicationload@adc record as two text fields. Both start as empty strings, so a
 * bean fresh from newInstance gives empty text rather than null until a setter runs.
 */
package layout.bean.adc;

/**
 * One record of the file dmapplicationload@adc, its fields as text.
 */
public class DmapplicationloadBean {
	private String applicationNo = "";
	private String loadDate = "";

	public static DmapplicationloadBean newInstance() {
		return new DmapplicationloadBean();
	}

	public String getApplicationNo() {
		return applicationNo;
	}

	public void setApplicationNo(String applicationNo) {
		this.applicationNo = applicationNo;
	}

	public String getLoadDate() {
		return loadDate;
	}

	public void setLoadDate(String loadDate) {
		this.loadDate = loadDate;
	}
}
