/* Stand-in for the vendor application server's component life-cycle interface. */
package nc.bs.framework.component;

public interface ServiceComponent {
	boolean isStarted();

	void start() throws Exception;

	void stop() throws Exception;
}
