package com.amazon.dcp.framework;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Serializes access to protected resources. It is ensured that only one
 * caller has exclusive access to resources, which the lock protects, at the same time.
 */
public class ScopedLock {
    private final ReentrantLock mLock = new ReentrantLock();

    /**
     * Invoke some protected code under a scoped lock.
     * In order to ensure the lock gets released even if the given callable throws an exception,
     * the lock is released in a finally block.
     * @param callable The code to be executed under the lock.
     * @return Returns whatever the callable returns.
     * @throws E Rethrow whatever the callable throws.
     */
    public <T, E extends Throwable> T underScopedLock(ProtectedCallable<T, E> callable) throws E {
        mLock.lock();
        try {
            return callable.call();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Assert that we are already running within a scoped lock.
     */
    public void ensureLocked() {
        assert mLock.isHeldByCurrentThread() : "This code should be executed under the lock";
    }

    public interface ProtectedCallable<T, E extends Throwable> {
        T call() throws E;
    }
}
