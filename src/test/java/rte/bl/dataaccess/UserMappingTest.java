/*
 * Checks that UserMapping.toBe picks the DBUser zone from a package part of a class name. It gives
 * OTHER when only a near name such as claims appears.
 */
package rte.bl.dataaccess;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UserMappingTest {

	@Test
	void givesTheZoneThatAPartOfTheClassNameNames() {
		assertEquals(DBUser.GROUPLIFE, UserMapping.toBe("rte.bl.grouplife.PolicyBL"));
		assertEquals(DBUser.CLAIM, UserMapping.toBe("rte.claim.bl.Payment"));
		assertEquals(DBUser.OTHER, UserMapping.toBe("rte.bl.dataaccess.claims.Payment"));
	}
}
