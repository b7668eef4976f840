/*
 * Maps FreelooklotlogBean objects onto the freelooklotlog file in the adc group, opening that file
 * once per DAO with the user passed to the constructor. Every read, insert, delete and update goes
 * through the single mrec handle and the shared DAOInterface helpers.
 */
package rte.bl.dataaccess.adc;

import layout.bean.adc.FreelooklotlogBean;
import layout.bean.adc.FreelooklotlogRecord;

import manit.Record;
import manit.rte.UserInfo;

import rte.bl.dataaccess.DAOInterface;
import rte.bl.dataaccess.DBFactory;
import rte.bl.dataaccess.DBInterface;
import rte.bl.dataaccess.MappingBeanAndFile;
import rte.bl.dataaccess.PrimaryKey;

public class FreelooklotlogDAO extends DAOInterface{
	DBInterface mrec;
	
	public FreelooklotlogDAO(UserInfo user) throws Exception{
			this.user = user;
			openFile("");
	}
	
	@Override
	public void openFile(String accdate) throws Exception {
		Record rec = FreelooklotlogRecord.getRecord(FreelooklotlogBean.newInstance());
		mrec = DBFactory.buildDBFile("freelooklotlog","adc",this.user,rec);
		
	}

	@Override
	public Object equal(PrimaryKey key) throws Exception {
		return equalFromFile(mrec,key,FreelooklotlogBean.newInstance());
	}

	@Override
	public void insert(Object bean) throws Exception {
		testBeforeInsert(bean);
		// An argument that is not a FreelooklotlogBean fails here with a ClassCastException once
		// testBeforeInsert has returned.
		insertToFile(mrec,FreelooklotlogRecord.getRecord((FreelooklotlogBean)bean));
	}
	

	@Override
	public void delete(PrimaryKey key) throws Exception {
		deleteFromFile(mrec,key);
		
	}

	@Override
	public void update(Object oldbean, Object newbean, PrimaryKey key)
			throws Exception {
		MappingBeanAndFile map = new MappingBeanAndFile();
		map.add(oldbean, mrec);
		checkOldBufferBeforeUpdate(map, key);
		updateToFile(mrec,FreelooklotlogRecord.getRecord((FreelooklotlogBean)newbean),key);
		
	}

}
