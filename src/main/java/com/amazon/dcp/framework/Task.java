package com.amazon.dcp.framework;

/**
 * A generic runnable task.
 *
 * @param <R> the success return value
 * @param <T> the context type
 */
public interface Task<R, T> {

    R execute(T context);
}
