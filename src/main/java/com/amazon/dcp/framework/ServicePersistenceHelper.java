package com.amazon.dcp.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

/**
 * <p>
 * Helper receiver that wakes up persistent services. On
 * {@link Intent#ACTION_BOOT_COMPLETED} it broadcasts {@link #ACTION_STAY_ALIVE}
 * to all packages; for any other received intent it broadcasts
 * {@link #ACTION_STAY_ALIVE} to the package named by the intent's data.
 * </p>
 * <p>
 * The broadcast is sent with the
 * "com.amazon.dcp.permission.USE_PERSISTENCE_HELPER" permission, so receivers
 * of {@link #ACTION_STAY_ALIVE} need to hold it.
 * </p>
 */
public class ServicePersistenceHelper extends BroadcastReceiver
{
    /** Tag for logging purposes. */
    private static final String TAG = ServicePersistenceHelper.class.getName();

    /**
     * Intent action that indicates that services should stay alive if they can.
     * This action is sent with the
     * "com.amazon.dcp.permission.USE_PERSISTENCE_HELPER" permission.
     */
	public static final String ACTION_STAY_ALIVE = "com.amazon.dcp.framework.action.STAY_ALIVE";
 
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
        {
            wakeUpAllPersistentServices(context);
        }
        else
        {
            wakeUpPersistentServicesForPackage(context, intent);
        }
    }

    /**
     * Utility method that sends a STAY_ALIVE broadcast for all packages.
     * 
     * @param context Context to use to send the broadcast. Must not be null.
     */
    private void wakeUpAllPersistentServices(Context context)
    {
        Log.i(TAG, "Waking up all persistent services.");
        sendStayAliveBroadcast(context, createStayAliveIntent());
    }

    /**
     * Utility method that sends a STAY_ALIVE broadcast to a single package.
     * The supplied intent's "data" component supplies the package name to be
     * sent the STAY_ALIVE intent; if it has no data, nothing is sent.
     * 
     * @param context Context to use to send the broadcast. Must not be null.
     * @param triggerIntent Intent that was referenced to trigger this call.
     *        Must not be null.
     */
    private void wakeUpPersistentServicesForPackage(Context context, Intent triggerIntent)
    {
        Uri data = triggerIntent.getData();
        if (data == null)
        {
            // bail!
            Log.w(TAG, String.format("Skipping %s because is has no associated data.",
                triggerIntent.getAction()));
        }
        else
        {
            assert Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

            // create the base intent
            Intent keepAliveIntent = createStayAliveIntent();

            // restrict the broadcast to the package named in the original intent
            String recipient = data.getSchemeSpecificPart();
            keepAliveIntent.setPackage(recipient);

            Log.i(TAG, String.format("Waking up persistent services in package %s.", recipient));

            // send the actual intent
            sendStayAliveBroadcast(context, keepAliveIntent);
        }
    }

    /**
     * Utility method that creates a STAY_ALIVE intent.
     * 
     * @return the "keep services alive" intent. Never null.
     */
    private Intent createStayAliveIntent()
    {
        Intent retVal = new Intent(ACTION_STAY_ALIVE);
        retVal.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return retVal;
    }

    /**
     * Utility method that sends a STAY_ALIVE intent
     * 
     * @param context Context to use to send the broadcast. Must not be null.
     * @param i intent to be broadcast. must not be null.
     */
    private void sendStayAliveBroadcast(Context context, Intent i)
    {
        context.sendBroadcast(i, "com.amazon.dcp.permission.USE_PERSISTENCE_HELPER");
    }
}
