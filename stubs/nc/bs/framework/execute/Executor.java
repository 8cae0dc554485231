/* Stand-in for the vendor application server's task executor: runs the task in a new thread. */
package nc.bs.framework.execute;

public class Executor extends Thread {
	public Executor(Runnable task) {
		super(task);
	}
}
