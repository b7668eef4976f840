/*
 * Process-wide singleton that maps schema names to BasicDataSource instances, using two parallel
 * lists that share an index. getDataSource returns the existing source for a name or adds a new,
 * unconfigured one, and ConnectionPool then configures it. The release methods find an entry by
 * source or by name and remove it from both lists together.
 */
package rte.bl.dataaccess;

import java.util.ArrayList;

import org.apache.commons.dbcp2.BasicDataSource;

public class BasicDataSourcePool {
private static BasicDataSourcePool instance=new BasicDataSourcePool();
/**
 * Invariant: bscL.get(i) belongs to the schema at nameL.get(i), so every add and remove touches
 * both lists.
 */
private ArrayList<BasicDataSource> bscL=null;
private ArrayList<String> nameL=null;
	private BasicDataSourcePool(){
		bscL=new ArrayList<BasicDataSource>();
		nameL=new ArrayList<String>();
	}
	static BasicDataSourcePool getInstance(){
		return instance;
	}
	BasicDataSource getDataSource(String schemaName){ //get BasicDataSource of schema name
		// An empty pool takes the same path as a name that is not found; it adds a new entry at
		// index 0.
		if(bscL.size()==0){
			BasicDataSource bsc=new BasicDataSource();
			bscL.add(bsc);
			nameL.add(schemaName);
			return bsc;
		}
		for(String s:nameL){
			// indexOf(s) finds the first equal name, which is the entry just matched.
			if(s.equals(schemaName)) return bscL.get(nameL.indexOf(s));
		}
		// The new source has no URL or credentials until ConnectionPool.setUpPool sets them.
		BasicDataSource bsc=new BasicDataSource();
		bscL.add(bsc);
		nameL.add(schemaName);
		return bsc;
	}
	void releaseDataSource(BasicDataSource bsc) throws BasicDataSourcePoolNotFoundException{
		int index=bscL.indexOf(bsc);
		releaseDataSource(index);
	}
	void releaseDataSource(String schema) throws BasicDataSourcePoolNotFoundException {
		int index=nameL.indexOf(schema);
		releaseDataSource(index);
	}
	private void releaseDataSource(int index) throws BasicDataSourcePoolNotFoundException{
		// indexOf returns -1 when nothing matches, and that case becomes NotFound.
		if(index<0) throw new BasicDataSourcePoolNotFoundException();
		// Removing the same index from both lists keeps them aligned; this only drops the
		// references and closes nothing.
		bscL.remove(index);
		nameL.remove(index);
	}
	void showBasicDataSource(){
		System.out.println("=== Show BasicDataSource "+nameL.size()+" ===");
		for(String n:nameL) {
			System.out.println("\tBasicDataSource of schema "+n);
		}
	}
}
