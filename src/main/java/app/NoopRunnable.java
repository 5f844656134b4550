/*
 * Runnable whose run does nothing, for callers that require some task.
 */
package app;

public class NoopRunnable implements Runnable {
	public void run() {

	}
}
