/*
 * Common checked base type for the director's failures.
 */
package rte.bl.dataaccess;

@SuppressWarnings("serial")
public class BasicDataSourceDirectorException extends Exception{
	BasicDataSourceDirectorException(){
		super();
	}
	BasicDataSourceDirectorException(String message){
		super(message);
	}
}
