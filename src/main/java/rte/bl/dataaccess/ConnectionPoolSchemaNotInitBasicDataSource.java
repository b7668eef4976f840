/*
 * Thrown when a connection is released for a schema that has no director.
 */
package rte.bl.dataaccess;

@SuppressWarnings("serial")
public class ConnectionPoolSchemaNotInitBasicDataSource extends Exception{
	ConnectionPoolSchemaNotInitBasicDataSource(){
		super();
	}
	ConnectionPoolSchemaNotInitBasicDataSource(String message){
		super(message);
	}
}
