/*
 * Common checked base type for failures of the data source pool.
 */
package rte.bl.dataaccess;

@SuppressWarnings("serial")
public class BasicDataSourcePoolException extends Exception{
	BasicDataSourcePoolException(){
		super();
	}
	BasicDataSourcePoolException(String message){
		super(message);
	}
}
