/*
 * Thrown when a returned connection is not held in any of the director's slots.
 */
package rte.bl.dataaccess;

public class BasicDataSourceDirectorConnectionNotFound extends BasicDataSourceDirectorException{
	BasicDataSourceDirectorConnectionNotFound(){
		super();
	}
	BasicDataSourceDirectorConnectionNotFound(String message){
		super(message);
	}
}
