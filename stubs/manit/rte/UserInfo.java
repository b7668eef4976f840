/*
 * Stand-in for manit.rte.UserInfo (outside library, served by no registry): the user handed to
 * the DAOs and backends, which call nothing of it.
 */
package manit.rte;

public class UserInfo {
}
