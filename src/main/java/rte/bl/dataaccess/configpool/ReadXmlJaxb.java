package rte.bl.dataaccess.configpool;

import java.net.URL;

import jakarta.xml.bind.JAXBContext;

/**
 * Reads the connection config of a schema from configpool/SCHEMA.xml on the classpath.
 */
public class ReadXmlJaxb {
private static ReadXmlJaxb instance=new ReadXmlJaxb();
	private ReadXmlJaxb(){
	}
	public static ReadXmlJaxb getInstance(){
		return instance;
	}
	/**
	 * Gives null when the schema has no config file.
	 */
	public SchemaConnection readXml(String schema) throws Exception{
		URL file=ReadXmlJaxb.class.getResource("/configpool/"+schema+".xml");
		if(file==null) return null;
		return (SchemaConnection)JAXBContext.newInstance(SchemaConnection.class).createUnmarshaller().unmarshal(file);
	}
}
