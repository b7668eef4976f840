/*
 * Thrown when a director has no data source to take connections from.
 */
package rte.bl.dataaccess;

@SuppressWarnings("serial")
public class BasicDataSourceDirectorSourceIsNull extends BasicDataSourceDirectorException{
	BasicDataSourceDirectorSourceIsNull(){
		super();
	}
	BasicDataSourceDirectorSourceIsNull(String message){
		super(message);
	}
}
