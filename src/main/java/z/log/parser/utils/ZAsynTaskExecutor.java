/*
 * One shared static pool with 6 core threads and at most 500, a queue of 200000 tasks, and a 1.5
 * second idle timeout that covers core threads too. Threads past 6 start only once the queue is
 * full, and rejections go to ZLogRejectedExecutionHandler.
 */
package z.log.parser.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ZAsynTaskExecutor {
	
	private static ArrayBlockingQueue<Runnable> taskQueue = new ArrayBlockingQueue<Runnable>(200000);
	
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(6, 500, 1500l, TimeUnit.MILLISECONDS,
			taskQueue, new ZLogRejectedExecutionHandler());
	
	static {
		executor.allowCoreThreadTimeOut(true);
	}

	public static void execute(Runnable task) {
		//线程池内部维护队列，任务积压时占用内存；进程退出时未执行的任务会丢失
		executor.execute(task);
	}
	
	public static void main(String[] args) {
	}

}
