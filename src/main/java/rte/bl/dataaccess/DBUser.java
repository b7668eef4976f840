/*
 * Nine constants naming user groups by business area.
 */
package rte.bl.dataaccess;

public enum DBUser {
	SERVICE,
	UNDERWRITE,
	CLAIM,
	BANCA,
	GROUPLIFE,
	ACCOUNT,
	FINANCE,
	MASTER,
	OTHER
}
