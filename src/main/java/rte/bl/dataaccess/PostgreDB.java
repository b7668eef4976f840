/*
 * Reads and writes rows of one table in a named schema as manit Record objects, using JDBC
 * prepared statements. Each operation borrows a connection from a ConnectionPool for the schema,
 * builds SQL from the layout's field names or a key's names, and binds each value as a BigDecimal
 * when the layout types that field 'N' and as a string otherwise. The statement is closed and the
 * connection returned in a finally block. The constructor must run first, since it creates the
 * pool and takes the layout from its record. Reads store their result in curr_rec, which update
 * later compares against a fresh read.
 */
package rte.bl.dataaccess;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import manit.Layout;
import manit.Record;
import manit.rte.UserInfo;

public class PostgreDB {
	/**
	 * Source of every connection borrowed by the data methods; only the two-argument open creates
	 * it.
	 */
	private ConnectionPool	pool;
	/**
	 * Shared by all methods and reassigned on each call, so it holds whichever connection was
	 * borrowed last.
	 */
	private Connection		con;
	private String			schema, tableName;
	/**
	 * Supplies the field names and 'N' types used to bind keys and read rows in every method
	 * except insert, which uses the passed record's own layout.
	 */
	private Layout			lay;
	/**
	 * The record most recently read by equal, equalGreat or first; update treats it as the row the
	 * caller started from.
	 */
	private Record			curr_rec;

	/**
	 * open runs before the layout is taken so the pool exists for later calls.
	 */
	public PostgreDB(String tb, String db, UserInfo ui, Record rec) throws Exception {
		open(tb, db);
		curr_rec = rec;
		lay = rec.layout();
	}

	public void open(String tb, String db) throws Exception {
		tableName = tb;
		schema = db;
		pool = new ConnectionPool();
	}

	public void open(String tb, String db, Connection c, Record rec) throws Exception {
		tableName = tb;
		schema = db;
		con = c;
		curr_rec = rec;
		lay = rec.layout();
	}

	/**
	 * With fields A and B this builds "INSERT INTO t (A,B)VALUES(?,?)" and binds parameter i+1 to
	 * field i, because JDBC parameters start at 1.
	 */
	public boolean insert(Record r) throws Exception {
		PreparedStatement st = null;
		try {
			con = pool.getSchemaConnection(schema);

			Layout lay = r.layout();
			String tfield[] = lay.fieldName();
			String tmp_str = "";
			String sql = "INSERT INTO " + tableName + " (";
			for (int i = 0; i < tfield.length; i++) {
				sql += tfield[i];
				tmp_str += "?";
				if (i + 1 < tfield.length) {
					sql += ",";
					tmp_str += ",";
				}
			}
			sql += ")";
			sql += "VALUES(" + tmp_str + ")";

			System.out.println("Command =>" + sql);
			st = con.prepareStatement(sql);

			for (int i = 0; i < tfield.length; i++) {
				if (lay.type(tfield[i]) == 'N') {
					// A numeric field whose text is not a valid number makes the BigDecimal
					// constructor throw, and the exception leaves the method before any execute.
					st.setBigDecimal(i + 1, new BigDecimal(r.get(tfield[i])));
				} else {
					st.setString(i + 1, r.get(tfield[i]));
				}
			}
			st.execute();
			return true;

		} catch (Exception e) {
			throw e;
		} finally {
			if (st != null) st.close();
			if (con != null) pool.releaseSchemaConnection(schema, con);
		}
	}

	/**
	 * Key types come from this object's layout, not from the key, so every key name must be a
	 * field of the table's layout.
	 */
	public boolean delete(PrimaryKey pk) throws Exception {
		System.out.println("delete PK");
		PreparedStatement st = null;
		try {

			con = pool.getSchemaConnection(schema);

			String sql = "DELETE FROM " + tableName + " WHERE ";
			String keyName[] = pk.getKeyName();
			for (int i = 0; i < keyName.length; i++) {
				sql += keyName[i] + "=?";
				if (i + 1 < keyName.length) {
					sql += " AND ";
				}
			}
			System.out.println("DELETE from PK Sql:" + sql);

			st = con.prepareStatement(sql);
			for (int i = 0; i < keyName.length; i++) {
				if (lay.type(keyName[i]) == 'N') {
					st.setBigDecimal(i + 1, new BigDecimal(pk.getKeyValue(keyName[i])));
				} else {
					st.setString(i + 1, pk.getKeyValue(keyName[i]));
				}
			}
			st.execute();
			return true;
		} catch (Exception e) {
			throw e;
		} finally {
			if (st != null) st.close();
			if (con != null) pool.releaseSchemaConnection(schema, con);
		}
	}

	public boolean delete(ForeignKey fk) throws Exception {
		System.out.println("delete FK");
		PreparedStatement st = null;
		try {
			con = pool.getSchemaConnection(schema);
			String sql = "DELETE FROM " + tableName + " WHERE ";
			String keyName[] = fk.getKeyName();
			for (int i = 0; i < keyName.length; i++) {
				// Text keys match by prefix because "%" is appended: key "AB" removes every row
				// whose value starts with "AB". Numeric keys match exactly.
				sql += keyName[i] + (lay.type(keyName[i]) == 'N' ? " = ?" : " LIKE ?");
				if (i + 1 < keyName.length) {
					sql += " AND ";
				}
			}
			System.out.println("DELETE from FK Sql:" + sql);

			st = con.prepareStatement(sql);
			for (int i = 0; i < keyName.length; i++) {
				if (lay.type(keyName[i]) == 'N') {
					st.setBigDecimal(i + 1, new BigDecimal(fk.getKeyValue(keyName[i])));
				} else {
					st.setString(i + 1, fk.getKeyValue(keyName[i]) + "%");
				}
			}
			st.execute();
			return true;
		} catch (Exception e) {
			throw e;
		} finally {
			if (st != null) st.close();
			if (con != null) {
				pool.releaseSchemaConnection(schema, con);
				// Clears the shared field so it no longer points at the connection just handed
				// back.
				con = null;
			}
		}
	}

	/**
	 * Returns the single matching row, or null when no row matches; for keys X and Y the SQL is
	 * "SELECT * FROM t WHERE X=? AND Y=? LIMIT 1".
	 */
	public Record equal(PrimaryKey pk) throws Exception {
		PreparedStatement st = null;
		Record rec = null;

		try {
			if (pk == null) {
				throw new Exception("PrimaryKey is NULL");
			} else {
				con = pool.getSchemaConnection(schema);
				String sql = "SELECT * FROM " + tableName + " WHERE ";
				String keyName[] = pk.getKeyName();
				// Checked before any SQL is built, so a key with no names fails here rather than
				// producing an incomplete WHERE clause.
				if (keyName.length == 0) {
					throw new Exception("Can not equal coz. not set PrimaryKey");
				}
				for (int i = 0; i < keyName.length; i++) {
					sql += keyName[i] + "=?";
					if (i + 1 < keyName.length) {
						sql += " AND ";
					}
				}
				sql += " LIMIT 1";
				System.out.println("EQUAL from PK Sql:" + sql);

				st = con.prepareStatement(sql);
				for (int i = 0; i < keyName.length; i++) {
					if (lay.type(keyName[i]) == 'N') {
						st.setBigDecimal(i + 1, new BigDecimal(pk.getKeyValue(keyName[i])));
					} else {
						st.setString(i + 1, pk.getKeyValue(keyName[i]));
					}
				}
				ResultSet rs = st.executeQuery();

				if (rs == null) {
					return null;
				} else {
					if (rs.next()) {
						rec = new Record();
						rec.setLayout(lay);
						rec.setBuffer();
						String fieldName[] = lay.fieldName();
						for (int i = 0; i < fieldName.length; i++) {
							if (lay.type(fieldName[i]) == 'N') {
								rec.set(fieldName[i], rs.getBigDecimal(fieldName[i]).toString());
							} else {
								rec.set(fieldName[i], rs.getString(fieldName[i]));
							}
						}
					}
					// Runs even when no row matched, so curr_rec becomes null after a miss.
					curr_rec = rec;
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (st != null) st.close();
			if (con != null) pool.releaseSchemaConnection(schema, con);
		}
		return rec;
	}

	/**
	 * Same prefix matching as delete(ForeignKey), but it keeps only the first matching row.
	 */
	public Record equalGreat(ForeignKey fk) throws Exception {
		PreparedStatement st = null;
		Record rec = null;

		try {
			if (fk == null) {
				throw new Exception("ForeignKey is NULL");
			} else {
				con = pool.getSchemaConnection(schema);
				String sql = "SELECT * FROM " + tableName + " WHERE ";
				String keyName[] = fk.getKeyName();
				for (int i = 0; i < keyName.length; i++) {
					sql += keyName[i] + (lay.type(keyName[i]) == 'N' ? " = ?" : " LIKE ?");
					if (i + 1 < keyName.length) {
						sql += " AND ";
					}
				}
				sql += " LIMIT 1";
				System.out.println("EQUAL from FK Sql:" + sql);

				st = con.prepareStatement(sql);
				for (int i = 0; i < keyName.length; i++) {
					if (lay.type(keyName[i]) == 'N') {
						st.setBigDecimal(i + 1, new BigDecimal(fk.getKeyValue(keyName[i])));
					} else {
						st.setString(i + 1, fk.getKeyValue(keyName[i]) + "%");
					}
				}
				ResultSet rs = st.executeQuery();
				if (rs == null) {
					return null;
				} else {
					// The record is created before rs.next is tested, so a miss returns a record
					// with unfilled fields rather than null.
					rec = new Record();
					rec.setLayout(lay);
					rec.setBuffer();

					String fieldName[] = lay.fieldName();
					if (rs.next()) {
						for (int i = 0; i < fieldName.length; i++) {
							if (lay.type(fieldName[i]) == 'N') {
								rec.set(fieldName[i], rs.getBigDecimal(fieldName[i]).toString());
							} else {
								rec.set(fieldName[i], rs.getString(fieldName[i]));
							}
						}
					}
					curr_rec = rec;
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (st != null) st.close();
			if (con != null) pool.releaseSchemaConnection(schema, con);
		}
		return rec;
	}

	/**
	 * Order matters: curr_rec is captured first because equal overwrites it, and equal borrows and
	 * releases its own connection before this method borrows another.
	 */
	public boolean update(Record newdata, PrimaryKey pk) throws Exception {

		Record old_rec = curr_rec; // the record as it was read, before equal replaces it
		Record rec_fromKey = equal(pk);
		String fieldName[] = lay.fieldName();
		PreparedStatement st = null;

		try {
			con = pool.getSchemaConnection(schema);

			// refuse the update when the row is gone or no longer matches the record as it was read
			if (rec_fromKey == null) {
				return false;
			}
			for (int i = 0; i < fieldName.length; i++) {
				// Compares every layout field as text, so a field changed by anyone since the read
				// makes the method return false without writing.
				if (rec_fromKey.get(fieldName[i]).equals(old_rec.get(fieldName[i])) == false) {
					return false;
				}
			}

			String sql = "UPDATE " + tableName + " SET ";
			for (int i = 0; i < fieldName.length; i++) {
				sql += fieldName[i] + " = ?";
				if (i + 1 < fieldName.length) {
					sql += " , ";
				}
			}
			String keyName[] = pk.getKeyName();
			sql += " WHERE ";
			for (int i = 0; i < keyName.length; i++) {
				sql += keyName[i] + " = ?";
				if (i + 1 < keyName.length) {
					sql += " AND ";
				}
			}
			System.out.println("UPDATE from PK Sql:" + sql);

			st = con.prepareStatement(sql);
			// SET values take parameters 1 through fieldName.length, in layout order.
			for (int i = 0; i < fieldName.length; i++) {
				if (lay.type(fieldName[i]) == 'N') {
					st.setBigDecimal(i + 1, new BigDecimal(newdata.get(fieldName[i])));
				} else {
					st.setString(i + 1, newdata.get(fieldName[i]));
				}
			}
			for (int i = 0; i < keyName.length; i++) {
				if (lay.type(keyName[i]) == 'N') {
					// Key parameters follow the SET values: with 3 fields and 1 key, the key binds
					// to parameter 4.
					st.setBigDecimal(fieldName.length + i + 1, new BigDecimal(pk.getKeyValue(keyName[i])));
				} else {
					st.setString(fieldName.length + i + 1, pk.getKeyValue(keyName[i]));
				}
			}
			// executeUpdate returns a row count, so a key that matches no row returns false.
			if (st.executeUpdate() > 0) {
				return true;
			}
			return false;

		} catch (Exception e) {
			throw e;
		} finally {
			if (st != null) st.close();
			if (con != null) pool.releaseSchemaConnection(schema, con);
		}
	}

	public Record next() throws Exception {
		return null;
	}

	public Record previous() throws Exception {
		return null;
	}

	/**
	 * Without ORDER BY, the database decides which row comes first; an empty table yields a record
	 * with no fields set.
	 */
	public Record first() throws Exception {
		String sql = "SELECT * FROM " + tableName + " LIMIT 1";
		Record rec = null;
		PreparedStatement st = null;

		try {
			con = pool.getSchemaConnection(schema);
			System.out.println("FIRST Sql:" + sql);

			st = con.prepareStatement(sql);
			ResultSet rs = st.executeQuery();
			rec = new Record();
			rec.setLayout(lay);
			String fieldName[] = lay.fieldName();
			if (rs.next()) {
				for (int i = 0; i < fieldName.length; i++) {
					if (lay.type(fieldName[i]) == 'N') {
						rec.set(fieldName[i], rs.getBigDecimal(fieldName[i]).toString());
					} else {
						rec.set(fieldName[i], rs.getString(fieldName[i]));
					}
				}
			}
			curr_rec = rec;

		} catch (Exception e) {
			throw e;
		} finally {
			if (st != null) st.close();
			if (con != null) pool.releaseSchemaConnection(schema, con);
		}
		return rec;
	}

	public Record last() throws Exception {
		return null;
	}

	public int lastError() throws Exception {
		return 0;
	}

	/**
	 * For table "orders" in schema "sales" this returns "orders@sales".
	 */
	public String name() throws Exception {
		return tableName + "@" + schema;
	}
}
