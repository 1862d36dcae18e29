/*
 * Tests how ServiceUtilityContext starts an activity for a result from a context that is not an
 * activity. startActivityForResult launches an ActivityInvocationHelper carrying the inner intent
 * and registers a receiver whose action starts with ACTION_INNER_ACTIVITY_RESULT. The helper's
 * result then reaches the listener given for that request. The tests check that the receiver is
 * registered as not exported, that two requests with the same request code each get only their own
 * result, and that a recreated helper does not start the inner activity again.
 */
package com.amazon.dcp.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.amazon.dcp.framework.ServiceUtilityContext.ActivityInvocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceUtilityContextTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Listener that records each result as "requestCode/resultCode/data action". */
    private static class Results implements ServiceUtilityContext.IActivityResultListener {
        /**
         * Entries build up in call order, so a test can assert both which results arrived and how
         * many.
         */
        final List<String> results = new ArrayList<String>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // For example, request code 7 with RESULT_OK (-1) and data action "second" is recorded
            // as "7/-1/second"; null data is recorded as "7/-1/null".
            results.add(requestCode + "/" + resultCode + "/" + (data == null ? null : data.getAction()));
        }
    }

    /** Runs the helper activity of a request and has its inner activity finish with the result. */
    private static void finishInner(Intent helperIntent, int resultCode, Intent data) {
        // create() makes the helper start its inner activity for a result; that started intent is
        // taken from the shadow and answered with the given code and data.
        ActivityInvocationHelper helper =
                Robolectric.buildActivity(ActivityInvocationHelper.class, helperIntent).create().get();
        shadowOf(helper).receiveResult(shadowOf(helper).getNextStartedActivityForResult().intent, resultCode, data);
        // Idling the main looper runs the work the result queued, so the listener has been called
        // by the time finishInner returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resultReceiverIsNotExported() {
        new ServiceUtilityContext(app).startActivityForResult(new Intent("inner"), 0, new Results());
        int found = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            // The action is matched by prefix, so a receiver counts whatever follows the constant;
            // one request must register exactly one.
            if (receiver.intentFilter.getAction(0).startsWith(ServiceUtilityContext.ACTION_INNER_ACTIVITY_RESULT)) {
                // RECEIVER_NOT_EXPORTED in the registration flags means broadcasts from other apps
                // are not delivered to this receiver.
                assertTrue((receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
                found++;
            }
        }
        assertEquals(1, found);
    }

    @Test
    public void eachResultReachesOnlyTheListenerOfItsRequest() {
        ServiceUtilityContext context = new ServiceUtilityContext(app);
        Results first = new Results();
        Results second = new Results();
        context.startActivityForResult(new Intent("inner"), 7, first);
        // Both requests use request code 7, so the code alone cannot tell the two results apart.
        context.startActivityForResult(new Intent("inner"), 7, second);
        // the most recently started activity comes first
        Intent secondHelper = shadowOf(app).getNextStartedActivity();
        Intent firstHelper = shadowOf(app).getNextStartedActivity();

        // The requests are finished in reverse start order and with different codes (RESULT_OK is
        // -1, RESULT_CANCELED is 0), so any mix-up shows in the recorded strings.
        finishInner(secondHelper, Activity.RESULT_OK, new Intent("second"));
        finishInner(firstHelper, Activity.RESULT_CANCELED, new Intent("first"));

        assertEquals(Arrays.asList("7/0/first"), first.results);
        assertEquals(Arrays.asList("7/-1/second"), second.results);
    }

    @Test
    public void recreatedHelperDoesNotLaunchTheInnerActivityAgain() {
        Intent helperIntent = new Intent(app, ActivityInvocationHelper.class)
                .putExtra(ActivityInvocationHelper.EXTRA_INNER_ACTIVITY_INTENT, new Intent("inner"));
        // setup() runs the helper through create to resume, which launches the inner activity;
        // recreate() then destroys the helper and rebuilds it from its saved state.
        Robolectric.buildActivity(ActivityInvocationHelper.class, helperIntent).setup().recreate();
        assertNotNull(shadowOf(app).getNextStartedActivity());
        // Only one start may be recorded: the rebuilt helper must not launch the inner intent a
        // second time.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
