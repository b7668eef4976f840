/*
 * Thrown when a data source or schema being released is not in the pool.
 */
package rte.bl.dataaccess;

@SuppressWarnings("serial")
public class BasicDataSourcePoolNotFoundException extends BasicDataSourcePoolException{
	BasicDataSourcePoolNotFoundException(){
		super();
	}
	BasicDataSourcePoolNotFoundException(String message){
		super(message);
	}
}
