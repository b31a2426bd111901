/*
 * One-slot hand-off: put blocks while an element is waiting, and each poll method waits up to the
 * given seconds or milliseconds and returns null on timeout; run does nothing.
 */
package z.log.parser.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ZAsynTask<T> implements Runnable {
	
	private ArrayBlockingQueue<T> block = new ArrayBlockingQueue<T>(1);
	
	public void put(T e) throws InterruptedException {
		block.put(e);
	}
	
	public T poll(int seconds) throws InterruptedException {
		return block.poll(seconds, TimeUnit.SECONDS);
	}
	
	public T pollMillis(int millsseconds) throws InterruptedException {
		return block.poll(millsseconds, TimeUnit.MILLISECONDS);
	}
	
	@Override
	public void run() {
		//nothing to do
	}
	
}
