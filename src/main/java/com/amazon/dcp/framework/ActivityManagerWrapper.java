/*
 * Forwards each call one-to-one to a held ActivityManager, so callers can depend on a type that
 * can be injected and subclassed instead of the platform service. The delegate comes from Guice
 * injection or from a Context lookup of the activity service. No other state is kept, and results
 * are returned exactly as the delegate gives them.
 */
package com.amazon.dcp.framework;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Debug;

import com.google.inject.Inject;

import java.util.List;

/**
 * Wrapper around ActivityManager.
 * <p>
 * A constructor {@link #ActivityManagerWrapper(ActivityManager)} has been
 * given so that injection is possible. A default constructor with no
 * arguments has been supplied so that inheritance is possible.
 */
public class ActivityManagerWrapper {
	/**
	 * Final, so a wrapper never switches delegates after construction.
	 */
	private final ActivityManager mInner;

	public ActivityManagerWrapper() {
		// With a null delegate, every forwarding method throws NullPointerException unless a
		// subclass overrides it.
		mInner = null;
	}

	public ActivityManagerWrapper(Context context) {
		// The cast is needed because getSystemService returns Object, and it fails if the context
		// hands back something else for the activity service.
		mInner = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	@Inject public ActivityManagerWrapper(ActivityManager inner) {
		mInner = inner;
	}

	public int getMemoryClass() {
		return mInner.getMemoryClass();
	}

	/**
	 * @see ActivityManager#getRecentTasks(int, int)
	 */
	public List<ActivityManager.RecentTaskInfo> getRecentTasks(int maxNum, int flags) {
		return mInner.getRecentTasks(maxNum, flags);
	}

	/**
	 * @see ActivityManager#getRunningTasks(int)
	 */
	public List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
		return mInner.getRunningTasks(maxNum);
	}

	/**
	 * @see ActivityManager#getRunningServices(int)
	 */
	public List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
		return mInner.getRunningServices(maxNum);
	}

	/**
	 * @see ActivityManager#getRunningServiceControlPanel(ComponentName)
	 */
	public PendingIntent getRunningServiceControlPanel(ComponentName service) {
		return mInner.getRunningServiceControlPanel(service);
	}

	/**
	 * @see ActivityManager#getMemoryInfo(ActivityManager.MemoryInfo)
	 */
	public void getMemoryInfo(ActivityManager.MemoryInfo outInfo) {
		// Fills the caller-supplied object in place rather than returning a new one, so the caller
		// must allocate it first.
		mInner.getMemoryInfo(outInfo);
	}

	/**
	 * @see ActivityManager#getProcessesInErrorState()
	 */
	public List<ActivityManager.ProcessErrorStateInfo> getProcessesInErrorState() {
		return mInner.getProcessesInErrorState();
	}

	/**
	 * @see ActivityManager#getRunningAppProcesses()
	 */
	public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
		return mInner.getRunningAppProcesses();
	}

	/**
	 * @see ActivityManager#getProcessMemoryInfo(int[])
	 */
	public Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		return mInner.getProcessMemoryInfo(pids);
	}

	/**
	 * @see ActivityManager#restartPackage(String)
	 */
	public void restartPackage(String packageName) {
		mInner.restartPackage(packageName);
	}

	/**
	 * @see ActivityManager#killBackgroundProcesses(String)
	 */
	public void killBackgroundProcesses(String packageName) {
		mInner.killBackgroundProcesses(packageName);
	}

	/**
	 * @see ActivityManager#getDeviceConfigurationInfo()
	 */
    public ConfigurationInfo getDeviceConfigurationInfo() {
        return mInner.getDeviceConfigurationInfo();
    }
}
