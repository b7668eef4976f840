/*
 * Reads and writes records of the dmapplicationload file in the adc group for one user, through
 * one DBInterface handle built when the object is constructed. Each operation converts between
 * DmapplicationloadBean and a Record and hands the handle to a DAOInterface helper, so openFile
 * must have run before any of them.
 */
package rte.bl.dataaccess.adc;

import layout.bean.adc.DmapplicationloadBean;
import layout.bean.adc.DmapplicationloadRecord;

import manit.Record;
import manit.rte.UserInfo;

import rte.bl.dataaccess.DAOInterface;
import rte.bl.dataaccess.DBFactory;
import rte.bl.dataaccess.DBInterface;
import rte.bl.dataaccess.MappingBeanAndFile;
import rte.bl.dataaccess.PrimaryKey;

public class DmapplicationloadDAO extends DAOInterface{
	DBInterface mrec;
	
	public DmapplicationloadDAO(UserInfo user) throws Exception{
			// The user is set first because openFile passes this.user to DBFactory; the accdate
			// argument is not used.
			this.user = user;
			openFile("");
	}
	
	@Override
	public void openFile(String accdate) throws Exception {
		Record rec = DmapplicationloadRecord.getRecord(DmapplicationloadBean.newInstance());
		mrec = DBFactory.buildDBFile("dmapplicationload","adc",this.user,rec);
		
	}

	@Override
	public Object equal(PrimaryKey key) throws Exception {
		return equalFromFile(mrec,key,DmapplicationloadBean.newInstance());
	}

	@Override
	public void insert(Object bean) throws Exception {
		testBeforeInsert(bean);
		insertToFile(mrec,DmapplicationloadRecord.getRecord((DmapplicationloadBean)bean));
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
		updateToFile(mrec,DmapplicationloadRecord.getRecord((DmapplicationloadBean)newbean),key);
		
	}

}
