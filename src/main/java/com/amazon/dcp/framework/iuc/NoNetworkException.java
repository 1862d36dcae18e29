package com.amazon.dcp.framework.iuc;

import java.io.IOException;

/**
 * Exception that is thrown when network is not available.
 */
public class NoNetworkException extends IOException { }
