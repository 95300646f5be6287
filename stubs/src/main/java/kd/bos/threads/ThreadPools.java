// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Real fixed pools of daemon threads. */
public class ThreadPools {

    public static ExecutorService newExecutorService(String poolName, int threads) {
        AtomicInteger count = new AtomicInteger();
        return Executors.newFixedThreadPool(threads, task -> {
            Thread thread = new Thread(task, poolName + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }
}
