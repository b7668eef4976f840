/*
 * Stores and fetches AbsorbBean data in the absorb file of the collection group, using a
 * DBInterface built from the record layout of a new AbsorbBean. Each call takes the same path:
 * convert the bean with AbsorbRecord where needed, then pass mrec and the record or key to a
 * DAOInterface helper.
 */
package rte.bl.dataaccess.collection;

import layout.bean.collection.AbsorbBean;
import layout.bean.collection.AbsorbRecord;

import manit.Record;
import manit.rte.UserInfo;

import rte.bl.dataaccess.DAOInterface;
import rte.bl.dataaccess.DBFactory;
import rte.bl.dataaccess.DBInterface;
import rte.bl.dataaccess.MappingBeanAndFile;
import rte.bl.dataaccess.PrimaryKey;

public class AbsorbDAO extends DAOInterface{
	DBInterface mrec;
	
	public AbsorbDAO(UserInfo user) throws Exception{
			this.user = user;
			// Opening here means mrec is set before any other method can be called on the DAO.
			openFile("");
	}
	
	@Override
	public void openFile(String accdate) throws Exception {
		Record rec = AbsorbRecord.getRecord(AbsorbBean.newInstance());
		mrec = DBFactory.buildDBFile("absorb","collection",this.user,rec);
		
	}

	@Override
	public Object equal(PrimaryKey key) throws Exception {
		return equalFromFile(mrec,key,AbsorbBean.newInstance());
	}

	@Override
	public void insert(Object bean) throws Exception {
		testBeforeInsert(bean);
		insertToFile(mrec,AbsorbRecord.getRecord((AbsorbBean)bean));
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
		updateToFile(mrec,AbsorbRecord.getRecord((AbsorbBean)newbean),key);
		
	}

}
