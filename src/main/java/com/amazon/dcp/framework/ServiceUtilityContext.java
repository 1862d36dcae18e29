package com.amazon.dcp.framework;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.google.inject.Inject;

import java.util.UUID;

/**
 * Context intended for use by code that runs in a service that enables a few
 * select features that can't be done in a service normally.
 */
public class ServiceUtilityContext extends ContextWrapper
{
    /**
     * Wrapper for classes used by ServiceUtilityContext to implement the
     * startActivityForResult feature.
     */
    public static class ActivityInvocationHelper extends Activity
    {
        /** Name of this class. */
        public static final String CLASS_NAME = ActivityInvocationHelper.class.getName();

        /**
         * Extra that indicates the Intent to actually launch to get the
         * appropriate with an onActivityResult invocation.
         */
        public static final String EXTRA_INNER_ACTIVITY_INTENT =
            CLASS_NAME + ".EXTRA_INNER_ACTIVITY_INTENT";

        /**
         * Extra that indicates a PendingIntent that can be broadcast to make
         * the caller aware of the launched activity's result.
         */
        public static final String EXTRA_CALLBACK_INTENT =
            CLASS_NAME + ".EXTRA_CALLBACK_INTENT";

        /** Tag used for logging purposes. */
        private static final String TAG = CLASS_NAME;

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            // a recreated helper already launched the inner activity
            if (savedInstanceState == null)
            {
                Intent i = getIntent().getParcelableExtra(EXTRA_INNER_ACTIVITY_INTENT);
                startActivityForResult(i, 0);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);

            PendingIntent callback =
                getIntent().getParcelableExtra(EXTRA_CALLBACK_INTENT);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_INNER_ACTIVITY_RESULT_CODE, resultCode);
            intent.putExtra(EXTRA_INNER_ACTIVITY_RESULT_DATA, data);
            try
            {
                callback.send(this, resultCode, intent);
            }
            catch (PendingIntent.CanceledException e)
            {
                Log.e(TAG, "Failed to send activity result", e);
            }

            finish();
        }
    }

    /** Interface that is notified when a context launches an activity. */
    public interface IActivityResultListener
    {
        /**
         * Method that is invoked when the target activity exits. The semantics
         * of this method are the same as
         * {@link Activity#onActivityResult(int, int, Intent)}
         * 
         * @param requestCode int supplied by the caller. Same as parameter of
         *        Context.startActivityForResult(...)
         * @param resultCode int supplied by the callee. Same as parameter of
         *        Activity.setResult(...)
         * @param data Intent supplied by the callee. Same as the parameter
         *        Activity.setResult(...)
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /** Name of this class. */
    public static final String CLASS_NAME = ServiceUtilityContext.class.getName();

    /**
     * Prefix of the action, unique per request, that contains the result of
     * the activity started via
     * startActivityForResult(Intent, int, IActivityResultListener).
     */
    public static final String ACTION_INNER_ACTIVITY_RESULT =
        CLASS_NAME + ".ACTION_INNER_ACTIVITY_RESULT";

    /** Extra that contains the result code of the launched Activity. */
    public static final String EXTRA_INNER_ACTIVITY_RESULT_CODE =
        CLASS_NAME + ".EXTRA_INNER_ACTIVITY_RESULT_CODE";

    /** Extra that contains the result Intent of the launched Activity. */
    public static final String EXTRA_INNER_ACTIVITY_RESULT_DATA =
        CLASS_NAME + ".EXTRA_INNER_ACTIVITY_RESULT_DATA";

    /**
     * Constructs a new instance that wraps an inner Context implementation.
     * 
     * @param baseContext Context that this instance should use as a base.
     */
    @Inject
    public ServiceUtilityContext(Context baseContext)
    {
        super(baseContext);
    }

    /**
     * Launches the specified intent through a helper activity. The listener is
     * notified when the launched activity exits.
     * 
     * @param i Intent to launch. Must not be null.
     * @param requestCode int to use to identify the caller. Has the same
     *        semantics as Context.startActivityForResult(...)
     * @param listener Listener that is notified when the target activity exits.
     *        Must not be null.
     */
    public void startActivityForResult(Intent i, final int requestCode,
            final IActivityResultListener listener)
    {
        // start the intent that will contain the target activity
        Intent targetIntent = new Intent(getBaseContext(), ActivityInvocationHelper.class);
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetIntent.putExtra(ActivityInvocationHelper.EXTRA_INNER_ACTIVITY_INTENT, i);

        // set the callback extra
        String action = ACTION_INNER_ACTIVITY_RESULT + "." + UUID.randomUUID();
        Intent callbackIntent = new Intent(action);
        PendingIntent callback =
            PendingIntent.getBroadcast(getBaseContext(), requestCode, callbackIntent,
                PendingIntent.FLAG_ONE_SHOT);
        targetIntent.putExtra(ActivityInvocationHelper.EXTRA_CALLBACK_INTENT, callback);

        // register our receiver
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                context.unregisterReceiver(this);
                listener.onActivityResult(requestCode,
                    intent.getIntExtra(EXTRA_INNER_ACTIVITY_RESULT_CODE, 0),
                    intent.getParcelableExtra(EXTRA_INNER_ACTIVITY_RESULT_DATA));
            }
        };
        registerReceiver(br, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);

        // send the actual intent
        startActivity(targetIntent);
    }
}
