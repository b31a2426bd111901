/*
 * When the pool rejects a task, the submitting thread sleeps 100 ms and submits it again, and
 * nested rejections repeat this until it is accepted; an interrupt ends the retry and sets the
 * interrupt flag again.
 */
package z.log.parser.utils;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import z.log.parser.impl.ZLogUtils;

public class ZLogRejectedExecutionHandler implements RejectedExecutionHandler {

	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		try {
			Thread.sleep(100l);
			ZLogUtils.log("submit-again=%s", r.hashCode());
			executor.execute(r);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

}
