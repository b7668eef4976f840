/*
 * Abstract base for data-access objects that move beans to and from record files through a
 * DBInterface. Its helpers wrap DBInterface calls and throw an Exception carrying the file name
 * and lastError code when a call reports failure. Beans and records are converted by reflection:
 * for a bean class X it loads XRecord, or else the name cut before "Bean" plus "Record", then
 * calls that class's getRecord* methods (bean to record) or its other get* methods (record to
 * bean). checkOldBufferBeforeUpdate uses these helpers to compare the beans held in a
 * MappingBeanAndFile with what is in the files now, and throws with cause "99" on any difference.
 */
package rte.bl.dataaccess;

import java.lang.reflect.Method;
import java.util.ArrayList;

import manit.M;
import manit.Record;
import manit.rte.UserInfo;

public abstract class DAOInterface{
	
	public UserInfo user;
	
	public abstract void openFile(String keyNumber) throws Exception;
	public abstract Object equal(PrimaryKey pk) throws Exception;
	public abstract void insert(Object bean) throws Exception;
	public abstract void delete(PrimaryKey pk) throws Exception;
	public abstract void update(Object oldBuffer, Object newBuffer, PrimaryKey pk) throws Exception;

	/**
	 * A false result from the backend becomes an exception; the message carries the file name and
	 * the backend's lastError code.
	 */
	public void insertToFile(DBInterface mrec,Record buffer) throws Exception{
		if (!mrec.insert(buffer)) {
			throw new Exception("Can not insert  " + mrec.name() + "  isError="+ mrec.lastError());
		}
	}

	/**
	 * Inserts in list order and stops at the first failure, so records inserted before it stay in
	 * the file; an empty list inserts nothing.
	 */
	public void insertToFile(DBInterface mrec,ArrayList<Record> bufferList) throws Exception {
		for(Record buffer : bufferList){
			if (!mrec.insert(buffer)) {
				throw new Exception("Can not insert  " + mrec.name() + "  isError="+ mrec.lastError());
			}
		}
	}
	
	/**
	 * A null read with lastError 29 returns null, while any other error code throws; a record that
	 * is found is turned into a bean of cl's class, and cl only supplies that class.
	 */
	public <T> T equalFromFile(DBInterface mrec , PrimaryKey pk , T cl) throws Exception {
		Record buffer = mrec.equal(pk);
		if (buffer == null) {
			if (mrec.lastError() != 29) {
				throw new Exception("Can not equal  " + mrec.name() + "  isError="+ mrec.lastError());
			} 
			else {
				return null;
			}
		}
		
		return creatBeanAndData(cl,buffer);
	}

	/**
	 * Unlike the primary-key version, a null read returns null whatever the error code, and only
	 * the first matching record is converted.
	 */
	public <T> T equalFromFile(DBInterface mrec , ForeignKey fk , T cl) throws Exception {
		Record buffer = mrec.equalGreat(fk);
		if (buffer == null) {
			return null;
		} 
		
		return creatBeanAndData(cl,buffer);
	}

	/**
	 * Collects consecutive records from the first match onward while every key field equals fk's
	 * value, stopping at the first mismatch or when next returns null. Example: with fk field
	 * a="01" and records a=01, 01, 02 in key order, two beans are returned.
	 */
	public <T> ArrayList<T> equalGreatFromFile(DBInterface mrec , ForeignKey fk , T cl) throws Exception {
		ArrayList<T> retList = new ArrayList<T>();
		Record buffer = mrec.equalGreat(fk);
		while (buffer != null) {
			if (equalByKey(fk.getKeyName(), fk, buffer.copy())) {
				retList.add(creatBeanAndData(cl,buffer));
			}
			else
				break;
			
			buffer = mrec.next();
		}
		
		return retList;
	}


	
	/**
	 * Error 29 is the one failure tolerated, so deleting a key that is absent passes silently.
	 */
	public void deleteFromFile(DBInterface mrec , PrimaryKey pk) throws Exception{
		if (!mrec.delete(pk)) {
			if (mrec.lastError() != 29) { //not found record
				throw new Exception("Can not delete " + mrec.name() + " isError ="+ mrec.lastError());
			}
		}
	}
	
	/**
	 * Any false result throws; MasicDB's delete(ForeignKey) returns true when nothing matches, so
	 * an empty group does not throw there.
	 */
	public void deleteFromFile(DBInterface mrec , ForeignKey fk) throws Exception{
		if (!mrec.delete(fk)) {
				throw new Exception("Can not delete " + mrec.name() + " isError ="+ mrec.lastError());
		}
	}

	
	public void updateToFile(DBInterface mrec , Record buffer, PrimaryKey pk) throws Exception{
		if (!mrec.update(buffer,pk)) {
			throw new Exception("Can not update  " + mrec.name() + "  isError="+ mrec.lastError());
		}
	}

	/**
	 * Replaces a whole group by deleting every record under fk and then inserting the list; if an
	 * insert fails, the deleted records are not restored.
	 */
	public void updateToFile(DBInterface mrec ,ArrayList<Record> bufferList, ForeignKey fk) throws Exception {
		deleteFromFile(mrec,fk);
		insertToFile(mrec,bufferList);
	}
	
	/**
	 * Compares the key values and record fields as strings; kf comes from the key itself, so each
	 * name is found in it.
	 */
	private boolean equalByKey(String[] kf , ForeignKey key,Record rec ){
		for (int i = 0; i < kf.length; i++) {
			if (key.getKeyValue(kf[i]).compareTo(rec.get(kf[i])) != 0) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Optimistic check: every field of the bean's record must still equal the stored record. Any
	 * difference, or no stored record, throws with cause "99". A null old bean skips the check.
	 */
	public void testBeforeUpdate(Object oldbean , Record readFromFile) throws Exception{
		if(oldbean == null)
			return;

		// The layout of the bean's own record decides which fields are compared, so fields that
		// exist only in readFromFile are not checked.
		Record beanRecord = testBeanRecord(oldbean);
		String[] f = beanRecord.layout().fieldName();
		for (int i = 0; i < f.length; i++) {
			if (readFromFile == null || beanRecord.get(f[i]).compareTo(readFromFile.get(f[i])) != 0) {
				throw new Exception(M.stou("ไม่สามารถ update ข้อมูลได้ เพราะ มี คนอื่น update ข้อมูลใน file ก่อนแล้ว กรุณาเรียกข้อมูลเพื่อ update ใหม่อีกครั้ง"),new Throwable("99"));
			}
		}		
	}
	
	/**
	 * Walks the mapping in the order entries were added. The first entry must be the header bean,
	 * read again by primary key; later entries are either lists of detail beans, compared without
	 * regard to order, or single beans read by the first record matching a foreign key built from
	 * the same key.
	 */
	public void checkOldBufferBeforeUpdate(MappingBeanAndFile map , PrimaryKey key) throws Exception{
		ArrayList<Object> listKey = map.getKeyField();
		for(int i = 0 ; i< listKey.size();i++){
			Object o = listKey.get(i);
			if(i==0){
				Object equResult = equalFromFile(map.getDBInterface(o), key, o);
				if(equResult==null){
					// A header that is gone throws a plain exception, without cause "99".
					throw new Exception("Can not getEual to check old buffer " + o.getClass());
				}
				Record rec = testBeanRecord(equResult);
				testBeforeUpdate(o, rec);
			}
			else if(o instanceof ArrayList<?>){
				ArrayList<Object> odlist = (ArrayList<Object>)o;
				// An empty list only checks that no record has been added since; the entries after
				// it are checked too.
				if(odlist.size()== 0){
					if(map.getDBInterface(o).equalGreat(ForeignKey.creatForeignKey(key)) != null)
						throw new Exception(M.stou("ไม่สามารถ update ข้อมูลได้ เพราะ มี คนอื่น update ข้อมูลใน file ก่อนแล้ว กรุณาเรียกข้อมูลเพื่อ update ใหม่อีกครั้ง"),new Throwable("99"));
					continue;
				}
				
				// The first old bean only supplies the class the records read now are converted
				// into.
				ArrayList<Object> rflist = equalGreatFromFile(map.getDBInterface(o), ForeignKey.creatForeignKey(key), odlist.get(0));
			    if(!isEqualArrayList(odlist,rflist)){
			    	throw new Exception(M.stou("ไม่สามารถ update ข้อมูลได้ เพราะ มี คนอื่น update ข้อมูลใน file ก่อนแล้ว กรุณาเรียกข้อมูลเพื่อ update ใหม่อีกครั้ง"),new Throwable("99"));
			    }
			    	
			}
			else{
				// Reads the first record whose key fields match the primary key's values.
				Object equResult = equalFromFile(map.getDBInterface(o), ForeignKey.creatForeignKey(key), o);
				// a record deleted since it was read fails the check below
				Record rec = equResult == null ? null : testBeanRecord(equResult);
				testBeforeUpdate(o, rec);
			}
		}
	}
	
	/**
	 * Order does not matter: each original bean must find an equal bean in the new list, and that
	 * bean is removed once matched, so duplicates must match in number. Example: [A,A] against
	 * [A,B] has equal sizes, the first A takes A, the second A finds nothing, so the result is
	 * false. Matched entries are removed from newArrayList, so it changes.
	 */
	private boolean isEqualArrayList(ArrayList<Object> orrArrayList , ArrayList<Object> newArrayList) throws Exception {
		if(orrArrayList.size() != newArrayList.size()){
			return false;
		}
		
		for(int i = 0 ; i< orrArrayList.size() ; i++){
			Object orrBean = orrArrayList.get(i);
			boolean found = false;
			for(int j = 0 ; j< newArrayList.size() ; j++){
				Object newBean = newArrayList.get(j);
				if(isEqualBean(orrBean,newBean)){
					found = true;
					newArrayList.remove(j);
					break;
				}
			}
			
			if(!found){
				return false;
			}
		}
		
		if(newArrayList.size() != 0){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Calls every declared method starting with "get" (except getInstance*) on both beans with no
	 * arguments, casts each result to String, and compares; null results become "null" through the
	 * concatenation and so compare equal to each other.
	 */
	private boolean isEqualBean(Object orrBean , Object newBean) throws Exception{
		Method[] method = orrBean.getClass().getDeclaredMethods();
		for (int i = 0; i < method.length; i++) {
			String methodName = method[i].getName();
			if (methodName.startsWith("get") && !methodName.startsWith("getInstance")) {
				Class[] param = method[i].getParameterTypes();
				Method mOrr = orrBean.getClass().getMethod(methodName, param);
				Method mNew = newBean.getClass().getMethod(methodName, param);
				String retOrr = (String)mOrr.invoke(orrBean) + "";
				String retNew = (String)mNew.invoke(newBean) + "";
				if(retOrr.compareTo(retNew) != 0){
					return false;
				}
				
			}
		}
		
		return true;
	}
	
	/**
	 * For a class whose name contains "BeanSet", checks each get method's result: list elements
	 * one by one, anything else as a single bean; other classes are checked directly. A check is
	 * an attempt to convert to a record, and any failure is rethrown with cause "99".
	 */
	public void testBeforeInsert(Object bean) throws Exception{
		try{
			String beanName =bean.getClass().getName();
			Class<?> originalBean = bean.getClass();
			if(beanName.indexOf("BeanSet") >=0){
				Method[] method = originalBean.getDeclaredMethods();
				for (int i = 0; i < method.length; i++) {
					String methodName = method[i].getName();
					if (methodName.startsWith("get")) {
						Class[] param = method[i].getParameterTypes();
						Method mOrr = originalBean.getMethod(methodName, param);
						Object retOrr = mOrr.invoke(bean);
						if(retOrr instanceof ArrayList){
							testArrayOfBean((ArrayList<?>)retOrr);
						}
						else{
							testBeanRecord(retOrr);
						}
						
					}
				}
			}
			else{
				testBeanRecord(bean);
			}
		}catch(Exception e){
			throw new Exception("Error Check bean before insert :"+e.getMessage(),new Throwable("99"));
		}
	}
	
	private void testArrayOfBean(ArrayList<?> beanList) throws Exception{
		for(int i = 0 ; i < beanList.size() ; i++ ){
			testBeanRecord(beanList.get(i));
		}
	}
	
    /**
     * Example: for a.b.FooBean it tries a.b.FooBeanRecord, then a.b.FooRecord. Each method
     * starting with getRecord is called with the bean; the last one to return a Record decides the
     * result, which is null if none does.
     */
    private Record testBeanRecord(Object bean) throws Exception {
    	Record retRec = null;
		try {
			String classRecordName = bean.getClass().getName() + "Record";
			Class<?> cl = null;
			try{
				cl = Class.forName(classRecordName);
			}
			catch(Exception e){
				classRecordName = bean.getClass().getName().substring(0,bean.getClass().getName().indexOf("Bean")) + "Record";
				cl = Class.forName(classRecordName);
			}
			Method[] method = cl.getDeclaredMethods();
			for (int i = 0; i < method.length; i++) {
				String methodName = method[i].getName();
				if (methodName.startsWith("getRecord")) {
					Class[] param = method[i].getParameterTypes();
					Method m = cl.getMethod(methodName, param);
					Object ret = m.invoke(cl, bean);
					if(ret instanceof Record)
						retRec = (Record)ret;
				}
			}
			
			return retRec;
		} catch (Exception e) {
			String err = errorToString(e);
			throw new Exception(bean.getClass().getName() + " Cannot Move Object to Record " + "\n\r" + err);
		}
	}
	    
    @SuppressWarnings("unchecked")
	private <T>T creatBeanAndData(T bean, Record data) throws Exception {
    	String beanName = bean.getClass().getName();
		try {
			String classRecordName = beanName + "Record";
			Class<?> cl = null;
			try{
				cl = Class.forName(classRecordName);
			}
			catch(Exception e){
				classRecordName = beanName.substring(0,beanName.indexOf("Bean")) + "Record";
				cl = Class.forName(classRecordName);
			}
			Method[] method = cl.getDeclaredMethods();
			for (int i = 0; i < method.length; i++) {
				String methodName = method[i].getName();
				if (methodName.startsWith("get") && !methodName.startsWith("getRecord")) {
					Class[] param = method[i].getParameterTypes();
					Method m = cl.getMethod(methodName, param);
					bean = (T)m.invoke(cl, data);
				}
			}
			
			return bean;
		} catch (Exception e) {
			String err = errorToString(e);
			throw new Exception(beanName + " Cannot Move Record to Bean " + "\n\r" + err);
		}
	}

	private String errorToString(Exception e) {
		// Also prints the full stack trace before building the message text.
		e.printStackTrace();
		// exceptions without a cause (e.g. class not found) report themselves
		return e.getCause() != null ? e.getCause().toString() : e.toString();
	}
}
