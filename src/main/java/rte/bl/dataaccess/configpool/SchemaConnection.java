package rte.bl.dataaccess.configpool;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * The connection config of one schema, as read from its XML file. url is the JDBC prefix that
 * ends where the host begins, for example "jdbc:postgresql://".
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class SchemaConnection {
	private String url;
	private String hostname;
	private String port;
	private String dbname;
	private String username;
	private String password;
	private String driver;
	private int maxIdle;
	private int maxOpenPrepareStatement;
	private int maxConnection;

	public String getUrl() {
		return url;
	}
	public String getHostname() {
		return hostname;
	}
	public String getPort() {
		return port;
	}
	public String getDbname() {
		return dbname;
	}
	public String getUsername() {
		return username;
	}
	public String getPassword() {
		return password;
	}
	public String getDriver() {
		return driver;
	}
	public int getMaxIdle() {
		return maxIdle;
	}
	public int getMaxOpenPrepareStatement() {
		return maxOpenPrepareStatement;
	}
	public int getMaxConnection() {
		return maxConnection;
	}
}
