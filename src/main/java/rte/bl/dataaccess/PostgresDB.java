/*
 * Maps the record operations of DBInterface onto SQL for one table in a PostgreSQL schema,
 * building each statement from key or layout field names and binding the values as parameters.
 * Each method that reads or writes rows borrows a connection from the pool for the schema, stores
 * it in the con field and hands it back in its finally block, so con is shared state holding the
 * latest borrowed connection. The layout in lay decides per field whether a value binds as a
 * BigDecimal (type 'N') or as a string. equal, equalGreat, less and first store the row they read
 * in curr_rec, which update later compares with the stored row before it writes.
 */
package rte.bl.dataaccess;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import manit.Layout;
import manit.Record;
import manit.rte.UserInfo;

public class PostgresDB implements DBInterface{

	/**
	 * Reassigned at the start of each row method and released in its finally block.
	 */
	private Connection con;//DB Connection
	/**
	 * Created by the two-argument open, or on first use by ask.
	 */
	private ConnectionPool pool;
	private String schema;
	private String tableName;
	/**
	 * Field types used for binding. Only the four-argument constructor and the four-argument open
	 * set it; the two-argument open leaves it as it was.
	 */
	private Layout lay;
	/**
	 * Last record read by equal, equalGreat, less or first, set to null after a miss.
	 */
	private Record curr_rec;
	
	/**
	 * ask creates a pool itself, so isExist and haveData work on an instance made this way.
	 */
	public PostgresDB() throws Exception{}
	
	/**
	 * The two-argument open makes a new pool, then the layout is taken from r; user is not read.
	 */
	public PostgresDB(String tableName , String dbName , UserInfo user , Record r) throws Exception{
		this.open(tableName, dbName);
		this.curr_rec = r;
		this.lay = r.layout();
	}
	
	@Override
	public void open(String tableName, String schema) throws Exception {
		this.tableName = tableName;
		this.schema = schema;
		this.pool = new ConnectionPool();
	}
	
	/**
	 * The pool stays as it was, and each row method calls pool.getSchemaConnection, which
	 * overwrites the connection passed here.
	 */
	public void open(String tableName , String schema , Connection con , Record r) throws Exception{
		this.tableName = tableName;
		this.schema = schema;
		this.con = con;
		this.curr_rec =r;
		this.lay = r.layout();
	}

	@Override
	public boolean insert(Record r) throws Exception {
		
		PreparedStatement st = null;
		try{
			con = pool.getSchemaConnection(schema);
			// The local layout comes from r, not from the lay field, so the column list follows
			// the record passed in.
			Layout lay = r.layout();
			String[] tfield = lay.fieldName();
			
			String tmp_str = "";
			// Columns and placeholders grow side by side: fields a,b,c give INSERT INTO t
			// (a,b,c)VALUES(?,?,?).
			String sql = "INSERT INTO "+tableName+" (" ;
			for(int i = 0 ; i < tfield.length ; i++){
				sql += tfield[i];
				tmp_str += "?";
				if(i+1 < tfield.length){
					sql += ",";
					tmp_str += ",";
				}
			}
			sql += ")";
			sql += "VALUES(" + tmp_str + ")";
			System.out.println("Command =>" + sql);
			
			st = con.prepareStatement(sql);
			// Parameter i+1 matches field i. An 'N' field must hold text that BigDecimal can
			// parse, or NumberFormatException is thrown before anything executes.
			for(int i = 0 ; i < tfield.length ; i++){
				if(lay.type(tfield[i]) == 'N')
					st.setBigDecimal(i+1, new BigDecimal(r.get(tfield[i])));
				else
					st.setString(i+1, r.get(tfield[i]));
			}
			st.execute();
			return true;
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			if(st != null)
				st.close();
			// Release runs even when prepare or execute throws, and the catch rethrows the
			// exception unchanged.
			if(con != null)
				pool.releaseSchemaConnection(schema, con);
		}
	}

	@Override
	public boolean delete(PrimaryKey pk) throws Exception {
		
		System.out.println("delete PK");
		PreparedStatement st = null;
		try{
			con = pool.getSchemaConnection(schema);
			String sql = "DELETE FROM " + this.tableName + " WHERE ";
			// Keys are joined with AND: keys a,b give DELETE FROM t WHERE a=? AND b=?. With no
			// keys the SQL ends in a bare WHERE.
			String[] keyName = pk.getKeyName();
			for(int i = 0 ; i < keyName.length ; i++){
				sql += keyName[i] + "=?" ;
				if(i+1 < keyName.length)
					sql += " AND ";
			}
			System.out.println("DELETE from PK Sql:" + sql);
			st = con.prepareStatement(sql);
			for(int i = 0 ; i < keyName.length ; i++){
				// Key types are looked up in lay, so every key name must be a field of the layout.
				if(lay.type(keyName[i]) == 'N')
					st.setBigDecimal(i+1, new BigDecimal(pk.getKeyValue(keyName[i])));
				else
					st.setString(i+1, pk.getKeyValue(keyName[i]));
			}
			st.execute();
			return true;
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			if(st != null)
				st.close();
			if(con != null)
				pool.releaseSchemaConnection(schema, con);
		}
	}

	@Override
	public boolean delete(ForeignKey fk) throws Exception {
		
		System.out.println("delete FK");
		PreparedStatement st = null;
		
		try{
			con = pool.getSchemaConnection(schema);
			String sql = "DELETE FROM " + this.tableName + " WHERE ";
			String[] keyName = fk.getKeyName();
			
			for(int i = 0 ; i < keyName.length ; i++){
				// Text keys are prefix matches: value "AB" binds "AB%". Numeric keys match exactly.
				sql += keyName[i] + (lay.type(keyName[i]) == 'N' ? " = ?" : " LIKE ?");
				if(i+1 < keyName.length)
					sql += " AND ";
			}
			
			System.out.println("DELETE from FK Sql:" + sql);

			st = con.prepareStatement(sql);
			
			for(int i = 0 ; i < keyName.length ; i++){
				if(lay.type(keyName[i]) == 'N')
					st.setBigDecimal(i+1, new BigDecimal(fk.getKeyValue(keyName[i])));
				else
					st.setString(i+1, (fk.getKeyValue(keyName[i])) + "%");
			}
			st.execute();
			return true;
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			if(st != null)
				st.close();
			if(con != null){
				pool.releaseSchemaConnection(schema, con);
				// Unlike the other methods, this one also clears con after releasing it.
				con = null;
			}
		}
	}

	@Override
	public Record equal(PrimaryKey pk) throws Exception {
		PreparedStatement st = null;
		Record rec = null;
		try{
			// A null key throws before a connection is taken. An empty key list throws after, and
			// finally still releases that connection.
			if(pk == null)
				throw new Exception("PrimaryKey is NULL");
			con = pool.getSchemaConnection(schema);
			String sql = "SELECT * FROM " + this.tableName + " WHERE ";
			String[] keyName = pk.getKeyName();
			if(keyName.length == 0)
				throw new Exception("Can not equal coz. not set PrimaryKey");
			for(int i = 0 ; i < keyName.length ; i++){
				sql += keyName[i] + "=?" ;
				if(i+1 < keyName.length)
					sql += " AND ";
			}
			
			// LIMIT 1 keeps a single row even when the key columns are not unique.
			sql += " LIMIT 1";
			System.out.println("EQUAL from PK Sql:" + sql);
			st = con.prepareStatement(sql);
			for(int i = 0 ; i < keyName.length ; i++){
				if(lay.type(keyName[i]) == 'N')
					st.setBigDecimal(i+1, new BigDecimal(pk.getKeyValue(keyName[i])));
				else
					st.setString(i+1, pk.getKeyValue(keyName[i]));
			}
			ResultSet rs = st.executeQuery();
			if(rs == null)
				return null;
			if(rs.next()){
				// The new record gets lay and a fresh buffer, then each layout field is copied by
				// column name, with numbers converted to BigDecimal text.
				rec = new Record();
				rec.setLayout(lay);
				rec.setBuffer();
				String[] fieldName = lay.fieldName();
				for(int i = 0 ; i < fieldName.length ; i++){
					if(lay.type(fieldName[i]) == 'N')
						rec.set(fieldName[i], rs.getBigDecimal(fieldName[i]).toString());
					else
						rec.set(fieldName[i],rs.getString(fieldName[i]));
				}
			}
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			if(st != null)
				st.close();
			if(con != null){
				pool.releaseSchemaConnection(schema, con);
			}
			
		}
		// Reached only when no exception was thrown, so a failed query leaves curr_rec unchanged,
		// while a miss sets it to null.
		this.curr_rec = rec;
		return rec;
	}

	@Override
	public Record equalGreat(ForeignKey fk) throws Exception {
		PreparedStatement st = null;
		Record rec = null;
		
		try{
			if(fk == null)
				throw new Exception("ForeignKey is NULL");
			con = pool.getSchemaConnection(schema);
			String sql = "SELECT * FROM " + this.tableName + " WHERE ";
			String[] keyName = fk.getKeyName();
			for(int i = 0 ; i < keyName.length ; i++){
				// Matching works as in delete(ForeignKey): exact for numbers and by prefix for
				// text, returning at most one row.
				sql += keyName[i] + (lay.type(keyName[i]) == 'N' ? " = ?" : " LIKE ?");
				if(i+1 < keyName.length)
					sql += " AND ";
			}
			
			sql += " LIMIT 1" ;
			System.out.println("EQUAL from FK Sql:" + sql);
			st = con.prepareStatement(sql);
			for(int i = 0 ; i < keyName.length ; i++){
				if(lay.type(keyName[i]) == 'N')
					st.setBigDecimal(i+1, new BigDecimal(fk.getKeyValue(keyName[i])));
				else
					st.setString(i+1, (fk.getKeyValue(keyName[i])) + "%");
			}
			ResultSet rs = st.executeQuery();
			if(rs == null)
				return null;
			// As in equal, a miss leaves rec null.
			String[] fieldName = lay.fieldName();
			if(rs.next()){
				rec = new Record();
				rec.setLayout(lay);
				rec.setBuffer();
				for(int i = 0 ; i < fieldName.length ; i++){
					if(lay.type(fieldName[i]) == 'N'){
						rec.set(fieldName[i], rs.getBigDecimal(fieldName[i]).toString());
					}
					else{
						rec.set(fieldName[i], rs.getString(fieldName[i]));
					}
				}
			}
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			if(st != null)
				st.close();
			if(con != null){
				pool.releaseSchemaConnection(schema, con);
			}
		}
		this.curr_rec = rec;
		return rec;
	}

	@Override
	public boolean update(Record newdata, PrimaryKey pk) throws Exception {
		
		Record old_rec = this.curr_rec; // the record as it was read, before equal replaces it
		// Rereads the stored row. A null result makes update return false before any write.
		Record rec_fromKey = this.equal(pk); // get original record from pk
		String[] fieldName = lay.fieldName();
		PreparedStatement st = null;
		try{
			con = pool.getSchemaConnection(schema);
			// the row must still be there and match the record as it was read
			if(rec_fromKey == null)
				return false;
			// Every layout field of the stored row must equal the record as it was read, compared
			// as strings, so old_rec must not be null. Any difference returns false, and finally
			// still releases con.
			for(int i = 0 ; i < fieldName.length ; i++){
				if(!rec_fromKey.get(fieldName[i]).equals(old_rec.get(fieldName[i])))
					return false;
			}
			String sql = "UPDATE " + this.tableName + " SET ";
			// SET covers every layout field, keys included: fields a,b with key a give UPDATE t
			// SET a = ? , b = ? WHERE a = ?, with three parameters.
			for(int i = 0 ; i < fieldName.length ; i++){
				sql += fieldName[i] + " = ?";
				if(i+1 < fieldName.length)
					sql += " , ";
			}
			String[] keyName = pk.getKeyName();
			sql += " WHERE ";
			for(int i = 0 ; i < keyName.length ; i++){
				sql += keyName[i] + " = ?";
				if(i+1 < keyName.length)
					sql += " AND ";
			}
			
			
			System.out.println("UPDATE from PK Sql:" + sql);
			st = con.prepareStatement(sql);
			for(int i = 0 ; i < fieldName.length ; i++){
				if(lay.type(fieldName[i]) == 'N')
					st.setBigDecimal(i+1, new BigDecimal(newdata.get(fieldName[i])));
				else
					st.setString(i+1, newdata.get(fieldName[i]));
			}
			// key parameters follow the SET parameters
			for(int i = 0 ; i < keyName.length ; i++){
				// With 2 fields and 1 key, the key binds at index 2+0+1 = 3.
				if(lay.type(keyName[i]) == 'N')
					st.setBigDecimal(fieldName.length+i+1, new BigDecimal(pk.getKeyValue(keyName[i])));
				else
					st.setString(fieldName.length+i+1, pk.getKeyValue(keyName[i]));
			}
			
			// True only when at least one row changed. The comparison above and this write run as
			// separate statements.
			if(st.executeUpdate() > 0){
				return true;
			}
			else
				return false;
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			if(st != null)
				st.close();
			if(con != null)
				pool.releaseSchemaConnection(schema, con);
		}
		
	}

	@Override
	public Record next() throws Exception {
		// Always returns null, and no cursor is kept between calls.
		return null;
	}
	

	@Override
	public Record previous() throws Exception {
		return null;
	}

	@Override
	public Record first() throws Exception {
		
		// With no ORDER BY, the database decides which row comes first.
		String sql = "SELECT * FROM " + this.tableName + " LIMIT 1";
		Record rec = null;
		PreparedStatement st = null;

		try{
			con = pool.getSchemaConnection(schema);
			System.out.println("FIRST Sql:" + sql);
			st = con.prepareStatement(sql);
			ResultSet rs = st.executeQuery();
			String[] fieldName = lay.fieldName();
			
			// The result set is forward only, so next() reads its one row; no row leaves rec null.
			if(rs.next()){
				rec = new Record();
				rec.setLayout(lay);				
				for(int i = 0 ; i < fieldName.length ; i++){
					if(lay.type(fieldName[i]) == 'N'){
						rec.set(fieldName[i], rs.getBigDecimal(fieldName[i]).toString());
					}
					else{
						rec.set(fieldName[i], rs.getString(fieldName[i]));
					}
				}
			}
			// Set inside try, so a miss stores null and a failure leaves the previous record in
			// place.
			this.curr_rec = rec;
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			if(st != null)
				st.close();
			if(con != null)
				pool.releaseSchemaConnection(schema, con);
		}
		return rec;
	}

	@Override
	public Record last() throws Exception {
		return null;
	}

	@Override
	public int lastError() throws Exception {
		// Always 0; failures surface only as thrown exceptions.
		return 0;
	}

	@Override
	public void lock() throws Exception {
	}
	
	@Override
	public void release() throws Exception {
	}
	
	@Override
	public String name() throws Exception {
		// For example, table policy in schema service gives policy@service.
		return tableName + "@" + schema;
	}

	@Override
	public Record less(ForeignKey fk) throws Exception {
		PreparedStatement st = null;
		Record rec = null;
		
		try{
			if(fk == null)
				throw new Exception("ForeignKey is NULL");
			con = pool.getSchemaConnection(schema);	
			StringBuilder sql = new StringBuilder();
			// Each key must be strictly below its value, combined with AND, and rows sort
			// ascending by the keys. Keys a,b give WHERE a < ? AND b < ? ORDER BY a,b LIMIT 1,
			// which returns the row with the smallest keys among those below.
			sql.append("SELECT * FROM ").append(this.tableName).append(" WHERE ");
			StringBuilder order = new StringBuilder();
			order.append(" ORDER BY ");
			String[] keyName = fk.getKeyName();
			for(int i = 0 ; i < keyName.length ; i++){
				sql.append(keyName[i]).append(" < ?");
				order.append(keyName[i]);
				if(i+1 < keyName.length){
					sql.append(" AND ");
					order.append(",");
				}
			}
			
			sql.append(order.toString());
			sql.append(" LIMIT 1");
			
			System.out.println("LESS from FK Sql:" + sql.toString());

			st = con.prepareStatement(sql.toString());

			for(int i = 0 ; i < keyName.length ; i++){
				if(lay.type(keyName[i]) == 'N')
					st.setBigDecimal(i+1, new BigDecimal(fk.getKeyValue(keyName[i])));
				else
					st.setString(i+1, fk.getKeyValue(keyName[i]));
			}
			
			ResultSet rs = st.executeQuery();
			
			if(rs == null)
				return null;
			String[] fieldName = lay.fieldName();
			if(rs.next()){
				rec = new Record();
				rec.setLayout(lay);
				rec.setBuffer();
				for(int i = 0 ; i < fieldName.length ; i++){
					if(lay.type(fieldName[i]) == 'N'){
						rec.set(fieldName[i], rs.getBigDecimal(fieldName[i]).toString());
					}
					else{
						rec.set(fieldName[i], rs.getString(fieldName[i]));
					}
				}
			}
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			if(st != null)
				st.close();
			if(con != null){
				pool.releaseSchemaConnection(schema, con);
			}
		}
		this.curr_rec = rec;
		return rec;
	}

	/**
	 * Whether the schema holds a table of that name.
	 */
	@Override
	public boolean isExist(String tableName, String schemaName) throws Exception {
		// to_regclass yields NULL for an unknown name instead of raising an error, so a missing
		// table returns false. Table policy in schema service binds service.policy.
		return ask(schemaName, "SELECT to_regclass(?) IS NOT NULL", schemaName + "." + tableName);
	}

	/**
	 * Whether the table exists and holds at least one row.
	 */
	@Override
	public boolean haveData(String tableName, String schemaName) throws Exception {
		// && skips the row query when the table is absent, because selecting from a missing table
		// raises an error. The names are concatenated into the SQL, not bound.
		return isExist(tableName, schemaName)
				&& ask(schemaName, "SELECT EXISTS (SELECT 1 FROM " + schemaName + "." + tableName + ")");
	}

	/**
	 * Runs a query of one boolean on a connection of the schema. Made by new PostgresDB(), this
	 * instance has no pool until it is asked.
	 */
	private boolean ask(String schemaName, String sql, String... values) throws Exception {
		if(pool == null)
			pool = new ConnectionPool();
		// A local connection is used, so con is left untouched. It is released in finally even
		// when the query throws.
		Connection c = pool.getSchemaConnection(schemaName);
		PreparedStatement st = null;
		try{
			st = c.prepareStatement(sql);
			for(int i = 0 ; i < values.length ; i++)
				st.setString(i+1, values[i]);
			ResultSet rs = st.executeQuery();
			// No row, false or SQL NULL all give false.
			return rs.next() && rs.getBoolean(1);
		}
		finally{
			if(st != null)
				st.close();
			pool.releaseSchemaConnection(schemaName, c);
		}
	}

	
}
