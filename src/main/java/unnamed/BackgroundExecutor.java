/*
 * Runs submitted Callable tasks off the calling thread on one static pool with a single thread, so
 * tasks run one at a time in the order they were submitted.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class BackgroundExecutor
{
    private static final ExecutorService executor = Executors.newFixedThreadPool(1);
    private static BackgroundExecutor instance = null;


    private BackgroundExecutor()
    {
    }

    public static BackgroundExecutor getInstance()
    {
        if (instance == null)
        {
            instance = new BackgroundExecutor();
        }
        return instance;
    }


    /**
     * Static, so callers need no instance. The returned Future yields the task's result or its
     * exception.
     */
    public static Future submit(Callable callable)
    {
        return executor.submit(callable);
    }
}
