package de.galvovio.core.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

/**
 * Runs a job on the main thread and blocks the calling thread until it has finished. Each instance
 * can run only once.
 */
public class BlockingUiTask<T>
{
    @Nullable
    private Throwable error;

    @Nullable
    private T           result;

    @NonNull
    private RunState runState = RunState.INITIAL;

    @NonNull
    private final Object waitLock = new Object();

    @NonNull
    private final TaskJob<T> payloadJob;

    /**
     * @param payloadJob The job to run on the UI thread
     */
    public BlockingUiTask(@NonNull final TaskJob<T> payloadJob)
    {
        this.payloadJob = payloadJob;
    }

    /**
     * run the job in the UI thread and wait until it's done, then return the
     * generated result. If you run execute in the UI thread it's just run with
     * no thread safety
     *
     * @return the result of the job
     */
    public T execute()
    {
        // The check and the switch to RUNNING share the instance lock, so two concurrent callers
        // cannot both start the job. A second call throws, even after the first has completed.
        synchronized (this)
        {
            if (runState != RunState.INITIAL)
            {
                throw new IllegalStateException("Tried to re-run Blocking UI-Task!");
            }

            runState = RunState.RUNNING;
        }

        final Looper mainLooper = Looper.getMainLooper();

        // On the main thread the job runs in place. Posting and then waiting here would block the
        // very thread that has to run the posted job.
        if (mainLooper.getThread() == Thread.currentThread())
        {
            L.w("Running BlockingUiTask from UI thread in-line. Unnecessary.");
            return payloadJob.run();
        }

        final Handler mainHandler = new Handler(mainLooper);

        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    result = payloadJob.run();
                }
                catch (final Throwable t)
                {
                    error = t;
                }

                // Set only after the result or error has been stored; the waiting loop below ends
                // on this value.
                runState = RunState.EXECUTED;

                synchronized (waitLock)
                {
                    waitLock.notify();
                }
            }
        });

        // Loops until the job has run. An interrupt does not end the wait.
        while (runState != RunState.EXECUTED)
        {
            try
            {
                synchronized (waitLock)
                {
                    // re-check under the lock so a notify sent before waiting is not missed
                    if (runState != RunState.EXECUTED)
                    {
                        waitLock.wait();
                    }
                }
            }
            catch (final InterruptedException e)
            {
            }
        }

        // A throwable from the job is rethrown on the calling thread, wrapped in a
        // RuntimeException.
        if (error != null)
        {
            throw new RuntimeException(error);
        }

        return result;
    }

    private enum RunState
    {
        INITIAL,
        RUNNING,
        EXECUTED
    }

    /**
     * @param <T> type of the job's result
     */
    @UiThread
    public interface TaskJob<T>
    {
        /**
         * @return the result that will be returned by the BlockingUiTask
         */
        T run();
    }
}
