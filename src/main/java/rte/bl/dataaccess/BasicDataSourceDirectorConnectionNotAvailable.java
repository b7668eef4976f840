/*
 * Thrown when every connection slot of a director is in use.
 */
package rte.bl.dataaccess;

@SuppressWarnings("serial")
public class BasicDataSourceDirectorConnectionNotAvailable extends BasicDataSourceDirectorException{
	BasicDataSourceDirectorConnectionNotAvailable(){
		super();
	}
	BasicDataSourceDirectorConnectionNotAvailable(String message){
		super(message);
	}
}
