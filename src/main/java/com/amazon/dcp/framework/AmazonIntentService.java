package com.amazon.dcp.framework;

import android.app.IntentService;
import android.content.Intent;

/**
 * Base class for intent services which stops the service when handling an
 * intent fails.
 */
public abstract class AmazonIntentService extends IntentService {
	
	public static final String TAG = AmazonIntentService.class.getName();
	
	/**
	 * @see IntentService#IntentService(String)
	 */
	public AmazonIntentService(String name) {
		super(name);
	}

	/**
     * Implements {@link IntentService#onHandleIntent(Intent)}.
     * <p>
     * Template to provide exception and error handling to to call
     * {@link #protectedOnHandleIntent(Intent)}.  This must be done to ensure that 
     * when the runtime exception occurs the service will terminate.  And no 
     * zombi services will be kept alive.
     * 
     * @param intent 
     */
    @Override
    public final void onHandleIntent(Intent intent) {
    	try {
        	protectedOnHandleIntent(intent);
        } 
    	catch (RuntimeException e) {
        	stopSelf();
        	throw e;
        }  	
        catch (Error e) {
        	stopSelf();
        	throw e;
        }
    }
    
    /**
     * @see #onHandleIntent(Intent)
     * 
     * @param intent
     */
    abstract protected void protectedOnHandleIntent(Intent intent);
}
