package com.amazon.dcp.framework;

import android.app.AlarmManager;
import android.content.Context;

import com.google.inject.Inject;

/**
 * Wrapper around an Alarm Manager. All the methods are the same as on the real
 * thing. The only difference is instead of passing the real PendingIntent class
 * you pass {@link PendingIntentWrapper}.
 * <p>
 * A constructor {@link #AlarmManagerWrapper(AlarmManager)} has been given so
 * that injection is possible. A default constructor with no arguments has been
 * supplied so that inheritance is possible.
 */
public class AlarmManagerWrapper {
	private final AlarmManager mInner;

	public AlarmManagerWrapper() {
		mInner = null;
	}

	/**
	 * Convenience constructor useful if you have a reference to a context but
	 * cannot get an injected instance.
	 * 
	 * @param context
	 *            The context to retrieve the instance from.
	 */
	public AlarmManagerWrapper(Context context) {
		mInner = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	@Inject public AlarmManagerWrapper(AlarmManager inner) {
		mInner = inner;
	}

	/**
	 * @see AlarmManager#set(int, long, PendingIntent)
	 */
	public void set(int type, long triggerAtTime, PendingIntentWrapper operation) {
	    mInner.set(type, triggerAtTime, operation.getInner());
	}

	/**
	 * @see AlarmManager#setRepeating(int, long, long, PendingIntent)
	 */
	public void setRepeating(int type, long triggerAtTime, long interval, PendingIntentWrapper operation) {
		mInner.setRepeating(type, triggerAtTime, interval, operation.getInner());
	}

	/**
     * @see AlarmManager#setInexactRepeating(int, long, long, PendingIntent)
     */
	public void setInexactRepeating(int type, long triggerAtTime, long interval, PendingIntentWrapper operation) {
		mInner.setInexactRepeating(type, triggerAtTime, interval, operation.getInner());
	}

	/**
	 * @see AlarmManager#cancel(PendingIntent)
	 */
	public void cancel(PendingIntentWrapper operation) {
		mInner.cancel(operation.getInner());
	}

	/**
	 * @see AlarmManager#setTime(long)
	 */
	public void setTime(long millis) {
		mInner.setTime(millis);
	}

	/**
	 * @see AlarmManager#setTimeZone(String)
	 */
	public void setTimeZone(String timeZone) {
		mInner.setTimeZone(timeZone);
	}
}
