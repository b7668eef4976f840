/*
 * Pool exception type for an unavailable data source, visible only within this package.
 */
package rte.bl.dataaccess;

@SuppressWarnings("serial")
class BasicDataSourcePoolNotAvailableException extends BasicDataSourcePoolException{
	BasicDataSourcePoolNotAvailableException(){
		super();
	}
	BasicDataSourcePoolNotAvailableException(String message){
		super(message);
	}
}
