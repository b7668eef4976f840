package rte.bl.dataaccess.adc;

import layout.bean.adc.FreelooklotidBean;
import layout.bean.adc.FreelooklotidRecord;

import manit.M;
import manit.Record;
import manit.rte.UserInfo;

import rte.bl.dataaccess.DAOInterface;
import rte.bl.dataaccess.DBFactory;
import rte.bl.dataaccess.DBInterface;
import rte.bl.dataaccess.MappingBeanAndFile;
import rte.bl.dataaccess.PrimaryKey;

/**
 * Table access for the "freelooklotid" file, which also hands out lot IDs.
 */
public class FreelooklotidDAO extends DAOInterface{
	DBInterface mrec;
	
	public FreelooklotidDAO(UserInfo user) throws Exception{
			this.user = user;
			openFile("");
	}
	
	@Override
	public void openFile(String accdate) throws Exception {
		Record rec = FreelooklotidRecord.getRecord(FreelooklotidBean.newInstance());
		mrec = DBFactory.buildDBFile("freelooklotid","adc",this.user,rec);
		
	}

	@Override
	public Object equal(PrimaryKey key) throws Exception {
		return equalFromFile(mrec,key,FreelooklotidBean.newInstance());
	}

	@Override
	public void insert(Object bean) throws Exception {
		testBeforeInsert(bean);
		insertToFile(mrec,FreelooklotidRecord.getRecord((FreelooklotidBean)bean));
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
		updateToFile(mrec,FreelooklotidRecord.getRecord((FreelooklotidBean)newbean),key);
		
	}
	
	
	public String  getRunning() throws Exception{
		return genRunning();
	}
	
	/**
	 * The next ID keeps the first two characters of the last record's lotID and passes the rest to
	 * M.inc. That last record is then rewritten under its old key with the new ID. lastLot needs
	 * at least two characters. A failing step is printed, not thrown, and the caller gets an empty
	 * string, also when the new ID could not be written.
	 */
	private String genRunning() throws Exception {
		
		String lotID = "";
		try {
			// The read and the rewrite stay between lock and release; finally releases the lock
			// even when a step fails.
			mrec.lock();
			Record r = mrec.last();
			String lastLot = r.get("lotID");
			System.out.println("lastLot = " + lastLot);
			lotID = lastLot.substring(0,2) + M.inc(lastLot.substring(2));
			r.set("lotID",lotID);
			
			PrimaryKey pk = new PrimaryKey();
			pk.addKey("lotID",lastLot);

			updateToFile(mrec,r,pk);
			
			}
		catch (Exception e) { e.printStackTrace(); lotID = ""; }
		finally  { mrec.release();  }
		
		return lotID;
	}

}
