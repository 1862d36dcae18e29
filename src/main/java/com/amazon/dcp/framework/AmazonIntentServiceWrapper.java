package com.amazon.dcp.framework;

import android.content.Intent;
import android.util.Log;

/**
 * Base wrapper class for intent services which contains logging feedback to monitor 
 * service termination.
 */
public abstract class AmazonIntentServiceWrapper extends IntentServiceWrapper
{
	private static final String TAG = AmazonIntentServiceWrapper.class.getName();
	
	/**
	* @see IntentServiceWrapper
	*/
	public AmazonIntentServiceWrapper(final String name)
	{
		super(name);
	}

	/**
    * Override {@link IntentServiceWrapper#onHandleIntent(Intent)}.
    * <p>
    * Template to provide exception and error handling to to call
    * {@link #protectedOnHandleIntent(Intent)}.  This must be done to ensure that 
    * when the runtime exception occurs the service will terminate.  And no 
    * zombi services will be kept alive.
    * 
    * @param intent 
    */
    @Override
    protected void onHandleIntent(final Intent intent)
    {
		Log.i(TAG, getName() + " received: "
				+ intent);

    	try
        {
        	protectedOnHandleIntent(intent);
        } 
    	catch (RuntimeException e) 
        {
        	stopSelf();
        	throw e;
        }  	
        catch (Error e) 
        {
        	stopSelf();
        	throw e;
        }
    }
    
    /**
     * @see #onHandleIntent(Intent)
     * 
     * @param intent
     */
    abstract protected void protectedOnHandleIntent(final Intent intent);
}
