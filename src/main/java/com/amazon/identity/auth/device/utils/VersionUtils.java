package com.amazon.identity.auth.device.utils;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.amazon.identity.auth.device.framework.PackageManagerWrapper;
import com.amazon.identity.auth.device.framework.Value;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Looks up package versions and the SSO authenticator.
 */

public final class VersionUtils {
	private static final String TAG = VersionUtils.class.getName();

	private static AtomicReference<Value<AuthenticatorDescription>> sAuthenicatorInfo = 
		new AtomicReference<Value<AuthenticatorDescription>>(null);
	
	private VersionUtils() {
		// no constructor for a utils class
	}

	/**
	 * Gets the version of a com.amazon package.
	 * @param packageName The name of the package to find the version for.
	 * @return The Integer version of that package. This method returns null
	 * if the package can't be found or its signature does not match this package's.
	 */
	public static Integer getAmazonPackageVersion(final Context context,
	  final String packageName) {
	    Integer version = null;
		if ( new PackageManagerWrapper(context).doSignaturesMatch(packageName, context.getPackageName()) ) {
			try {
				PackageInfo pkgInfo;
				pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);

				version = Integer.valueOf(pkgInfo.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				MAPLog.v(TAG, String.format(
				  "%s cannot be found because it is not installed", packageName));
			}
		}

        return version;
	}
	
	public static AuthenticatorDescription getSSOAuthenticatorInfo(final Context context) {
		if ( sAuthenicatorInfo.get() == null ) {
			AuthenticatorDescription authInfo = retriveSSOAuthenticatorInfo(context);
			
			sAuthenicatorInfo.compareAndSet(null, new Value<AuthenticatorDescription>(authInfo));	
		}
		return sAuthenicatorInfo.get().getValue();
	}
	
	private static AuthenticatorDescription retriveSSOAuthenticatorInfo(final Context context) {
		for (AuthenticatorDescription type : AccountManager.get(context).getAuthenticatorTypes()) {
			if ( isAmazonAuthenticator(context, type) ) {
				MAPLog.i(TAG, String.format("SSO was found in package %s", 
				  type.packageName));
				
				return type;
			}
		}
		
		return null;
	}
	
	private static boolean isAmazonAuthenticator(final Context context,
			final AuthenticatorDescription acctDesc) {
		if ("com.amazon.account".equals(acctDesc.type)) {
			if (!new PackageManagerWrapper(context).doSignaturesMatch(acctDesc.packageName, context.getPackageName())) {
				MAPLog.d(TAG, "Account Manager account type match but central package "
						+ "signature check failed! This probably means someone is squatting");
				return false;
			}

			return true;
		}

		return false;
	}
}
