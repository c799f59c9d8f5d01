/*
 * Runs one ProgressDialog at a time on a single minimum-priority worker thread, refusing a new one
 * while the lock is held. Each submitted dialog is wrapped in LockTask, which holds the lock for
 * the whole run and then clears the stored dialog, so getProgressDialog returns null once that run
 * ends.
 */
package cgdp.recog.process;

import edu.emory.mathcs.backport.java.util.concurrent.Executor;
import edu.emory.mathcs.backport.java.util.concurrent.Executors;
import edu.emory.mathcs.backport.java.util.concurrent.ThreadFactory;
import edu.emory.mathcs.backport.java.util.concurrent.locks.ReentrantLock;

public class SingleTaskManager {
    private static final SingleTaskManager SINGLETASKMANAGER = new SingleTaskManager();

    private Executor executer;

    private ReentrantLock lock;
    private ProgressDialog progressDialog;

    public SingleTaskManager() {
        executer = Executors.newSingleThreadExecutor(new MinTreadFactory());
        lock = new ReentrantLock();
    }

    public static SingleTaskManager getInstance() {
        return SINGLETASKMANAGER;
    }

    public boolean execute(ProgressDialog progressDialog) {
        // The lock is taken on the worker thread when the task starts, not here, so this check
        // sees only a task that is already running.
        if (lock.isLocked()) {
            return false;
        } else {
            Runnable task = new LockTask(progressDialog);
            executer.execute(task);
            this.progressDialog = progressDialog;
            return true;
        }
    }

    private class LockTask implements Runnable {
        private Runnable task;

        public LockTask(Runnable task) {
            this.task = task;
        }

        public void run() {
            lock.lock();
            try {
                task.run();
            } finally {
                // Cleared before unlocking, so once the lock is free no finished dialog is still
                // reported.
                progressDialog = null;
                lock.unlock();
            }
        }
    }

    public boolean isExecuteTask() {
        return lock.isLocked();
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    private class MinTreadFactory implements ThreadFactory {
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // Worker threads run at minimum priority so the event thread keeps the dialog
            // responsive.
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    }
}
