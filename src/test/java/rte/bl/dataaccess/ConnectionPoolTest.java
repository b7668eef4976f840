/*
 * Checks the schema connection pool. A connection handed out is live and points at its schema, and
 * releasing it closes it. Each schema has a connection cap. Releasing to a schema never asked for,
 * releasing another schema's connection, and asking for a schema without a config file all throw.
 */
package rte.bl.dataaccess;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

class ConnectionPoolTest {

	@Test
	void handsOutLiveConnectionsOfTheSchema() throws Exception {
		ConnectionPool pool = new ConnectionPool();
		Connection con = pool.getSchemaConnection("glife");
		assertTrue(con.isValid(2));
		assertTrue(con.getMetaData().getURL().endsWith("currentSchema=glife"));
		pool.releaseSchemaConnection("glife", con);
		assertTrue(con.isClosed());
	}

	@Test
	void limitsEachSchemaToItsMaxConnection() throws Exception {
		ConnectionPool pool = new ConnectionPool();
		Connection first = pool.getSchemaConnection("cunderwrite");
		Connection second = pool.getSchemaConnection("cunderwrite");
		// The third request on cunderwrite fails, and so does a request from a brand-new pool. The
		// cap is therefore shared by all ConnectionPool objects, not kept per object.
		assertThrows(BasicDataSourceDirectorConnectionNotAvailable.class, () -> pool.getSchemaConnection("cunderwrite"));
		assertThrows(BasicDataSourceDirectorConnectionNotAvailable.class, () -> new ConnectionPool().getSchemaConnection("cunderwrite"));
		pool.releaseSchemaConnection("cunderwrite", first);
		// Releasing one connection frees a place, so the next request succeeds again.
		Connection third = pool.getSchemaConnection("cunderwrite");
		pool.releaseSchemaConnection("cunderwrite", second);
		pool.releaseSchemaConnection("cunderwrite", third);
	}

	@Test
	void refusesConnectionsAndSchemasItDoesNotHold() throws Exception {
		ConnectionPool pool = new ConnectionPool();
		assertThrows(ConnectionPoolSchemaNotInitBasicDataSource.class, () -> pool.releaseSchemaConnection("notasked", null));
		Connection glife = pool.getSchemaConnection("glife");
		Connection other = pool.getSchemaConnection("cunderwrite");
		// glife refuses a connection it did not hand out, even one from the same pool object.
		assertThrows(BasicDataSourceDirectorConnectionNotFound.class, () -> pool.releaseSchemaConnection("glife", other));
		pool.releaseSchemaConnection("glife", glife);
		pool.releaseSchemaConnection("cunderwrite", other);
		Exception e = assertThrows(Exception.class, () -> pool.getSchemaConnection("noconfig"));
		assertEquals("not found config file of schema name:noconfig", e.getMessage());
	}
}
