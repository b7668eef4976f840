/*
 * Gives insert, lookup, update and delete access to the freelooklot file of the adc group, holding
 * one DBInterface handle that the constructor opens for the given user. Beans become Records
 * through FreelooklotRecord before each write, and lookups fill a new FreelooklotBean.
 */
package rte.bl.dataaccess.adc;

import layout.bean.adc.FreelooklotBean;
import layout.bean.adc.FreelooklotRecord;

import manit.Record;
import manit.rte.UserInfo;

import rte.bl.dataaccess.DAOInterface;
import rte.bl.dataaccess.DBFactory;
import rte.bl.dataaccess.DBInterface;
import rte.bl.dataaccess.MappingBeanAndFile;
import rte.bl.dataaccess.PrimaryKey;

public class FreelooklotDAO extends DAOInterface{
	DBInterface mrec;
	
	public FreelooklotDAO(UserInfo user) throws Exception{
			this.user = user;
			openFile("");
	}
	
	@Override
	public void openFile(String accdate) throws Exception {
		Record rec = FreelooklotRecord.getRecord(FreelooklotBean.newInstance());
		mrec = DBFactory.buildDBFile("freelooklot","adc",this.user,rec);
		
	}

	@Override
	public Object equal(PrimaryKey key) throws Exception {
		return equalFromFile(mrec,key,FreelooklotBean.newInstance());
	}

	@Override
	public void insert(Object bean) throws Exception {
		testBeforeInsert(bean);
		insertToFile(mrec,FreelooklotRecord.getRecord((FreelooklotBean)bean));
	}
	

	@Override
	public void delete(PrimaryKey key) throws Exception {
		deleteFromFile(mrec,key);
		
	}

	@Override
	public void update(Object oldbean, Object newbean, PrimaryKey key)
			throws Exception {
		MappingBeanAndFile map = new MappingBeanAndFile();
		// The old bean is registered against the open file and checked by
		// checkOldBufferBeforeUpdate before the new record is written under the same key.
		map.add(oldbean, mrec);
		checkOldBufferBeforeUpdate(map, key);
		updateToFile(mrec,FreelooklotRecord.getRecord((FreelooklotBean)newbean),key);
		
	}

}
