package com.amazon.identity.auth.device.utils;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.amazon.dcp.sso.ISSOComponentInformationProvider;
import com.amazon.identity.auth.device.framework.SyncBoundServiceCaller;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Returns version information for components of SSO.
 * 
 */
public final class SSOComponentInformationProvider {

	/**
	 * Component types whose information can be queried.
	 * 
	 */
	public enum SSOComponentType {
		ComponentTypeSSO(
		  "com.amazon.dcp.sso.action.SSO_POST_SPLIT_INFORMATION");
		
		private String mAction;

		private SSOComponentType(String action) {
			mAction = action;
		}
		
		public String getAction() {
			return mAction;
		}
	}
	
	private static final String TAG = SSOComponentInformationProvider.class
	  .getName();
	
	private SSOComponentInformationProvider() {
	}
	
	/**
	 * Gets the SSO component description for a given component type.
	 * @param context
	 *            the context to use for binding. Cannot be null.
	 * @param type
	 *            the {@link SSOComponentType} commponent type to get the version
	 *            for. Cannot be null.
	 * @return a future with the returned result.
	 * @deprecated Use {@link #getInternalComponentInformationFor(Context, SSOComponentType)}
	 */
	@Deprecated
    public static Future<SSOComponentInformation> getComponentInformationFor(final Context context,
                                                                             final SSOComponentType type) {
		return getInternalComponentInformationFor(context, type);
	}
	
	/**
	 * Gets the components description for a given component type.
	 * @param context
	 *            the context to use for binding. Cannot be null.
	 * @param type
	 *            the {@link SSOComponentType} commponent type to get the version
	 *            for. Cannot be null.
	 * @return a future with the returned result.
	 */
	public static Future<SSOComponentInformation> getInternalComponentInformationFor(
	  final Context context, final SSOComponentType type) {
		if (ThreadUtils.isRunningOnMainThread()) {
			throw new UnsupportedOperationException(
			  "Can't call this method on the main thread");
		}
		
		return buildFuture(context, type);
	}

	private static Future<SSOComponentInformation> buildFuture(
	  final Context context, final SSOComponentType type) {
		final ExecutorService executor = Executors.newSingleThreadExecutor(
		  ThreadUtils.getNamedThreadFactory(
		    "MAP-SSOComponentInformationProviderThread"));
		final Future<SSOComponentInformation> future = executor.submit(
		  new Callable<SSOComponentInformation>() {
			  private SSOComponentInformation mResult;

			  @Override
			  public SSOComponentInformation call() {
				  Intent queryIntent = new Intent(type.getAction());
				  (new SyncBoundServiceCaller(context, queryIntent,
				    Context.BIND_AUTO_CREATE) {

					  @Override
					  protected void useService(final IBinder service) {
						  ISSOComponentInformationProvider provider = ISSOComponentInformationProvider.Stub
						    .asInterface(service);
						  try {
							  mResult = new SSOComponentInformation(
							    type, provider.getComponentVersion());
						  } catch (RemoteException e) {
							  MAPLog.e(
							    SSOComponentInformationProvider.TAG,
							    String
							      .format(
							        "Error getting SSO Component type %s verison",
							        type.name()), e);
						  } finally {
							  doneUsingService();
						  }
					  }
				  }).run(
				  Long.valueOf(60L),
				  TimeUnit.SECONDS);
				  return mResult;
			  }
		  });
		// the thread ends once the submitted call has run
		executor.shutdown();
		return future;
	}

	/**
	 * Structure used to contain result information.
	 * 
	 */
	public static class SSOComponentInformation {
		private int mVersion;
		private SSOComponentType mType;

		public SSOComponentInformation(SSOComponentType type, int version) {
			mVersion = version;
			mType = type;
		}

		public int getVersion() {
			return mVersion;
		}

		public SSOComponentType getType() {
			return mType;
		}
	}
}
