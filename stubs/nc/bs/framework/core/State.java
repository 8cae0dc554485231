/* Stand-in for the vendor application server's server states. */
package nc.bs.framework.core;

public enum State {
	NOT_INIT, INITED, RUNING, STOPPED
}
