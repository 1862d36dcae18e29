package com.amazon.dcp.framework;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread factory that creates MagicThreads.
 */
public class MagicThreadFactory implements ThreadFactory {
    private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
    //
    // Private data
    //
    private final ThreadGroup mThreadGroup;
    private final AtomicInteger mThreadNumber = new AtomicInteger(1);
    private final String mNamePrefix;
    
    /**
     * Creates a ThreadFactory with a specified character prefix.
     * @param namePrefix The thread name prefix. Must not be more than 8 characters.
     */
    public MagicThreadFactory(final String namePrefix) {
        if (namePrefix == null || namePrefix.length() > 8) {
            throw new IllegalArgumentException(
                    "prefix may not be null, and must be eight characters or less");
        }
        
        mNamePrefix = namePrefix + "-" + POOL_NUMBER.getAndIncrement() + "t";
        mThreadGroup = Thread.currentThread().getThreadGroup();
    }

    /* (non-Javadoc)
     * @see java.util.concurrent.ThreadFactory#newThread(java.lang.Runnable)
     */
    @Override
    public Thread newThread(final Runnable runnable) {
     // create a thread with an assigned thread number
        return new MagicThread(mThreadGroup, runnable, mNamePrefix + mThreadNumber.getAndIncrement());
    }

}
