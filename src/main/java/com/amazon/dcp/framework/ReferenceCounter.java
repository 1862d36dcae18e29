/*
 * A thread-safe integer count that starts at zero. increment and decrement return the new value,
 * which callers compare with zero.
 */
package com.amazon.dcp.framework;

import java.util.concurrent.atomic.AtomicInteger;

public class ReferenceCounter {
    AtomicInteger mCounter = new AtomicInteger();

    public int increment() {
        return mCounter.incrementAndGet();
    }

    public int decrement() {
        return mCounter.decrementAndGet();
    }

    public int get() {
        return mCounter.get();
    }
}
