/*
 * Offers one shared executor that runs submitted Runnables one at a time, in submission order, on
 * a single minimum-priority worker thread. The private constructor leaves the eager static
 * instance as the only one.
 */
package cgdp.recog.process;

import edu.emory.mathcs.backport.java.util.concurrent.Executor;
import edu.emory.mathcs.backport.java.util.concurrent.Executors;
import edu.emory.mathcs.backport.java.util.concurrent.ThreadFactory;

public class ThreadManager {
    private static final ThreadManager THREADMANAGER = new ThreadManager();

    private Executor executer;

    private ThreadManager() {
        executer = Executors.newSingleThreadExecutor(new MinTreadFactory());
    }

    public static ThreadManager getInstance() {
        return THREADMANAGER;
    }

    public void execute(Runnable task) {
        executer.execute(task);
    }

    private class MinTreadFactory implements ThreadFactory {

        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }

    }
}
