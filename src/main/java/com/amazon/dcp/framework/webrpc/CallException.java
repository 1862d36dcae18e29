package com.amazon.dcp.framework.webrpc;

/**
 * A top level exception class for IUC call related problems.
 */
public class CallException extends Exception {

    /**
     * Constructor.
     * @param message Explanation of the problem that was detected.
     */
    CallException(String message) {
        super(message);
    }

    /**
     * Constructor.
     * @param message Explanation of the problem that was detected.
     * @param cause Exception that detected problem.
     */
    CallException(String message, Throwable cause) {
        super(message, cause);
    }
}
