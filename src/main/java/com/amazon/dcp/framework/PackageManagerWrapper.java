package com.amazon.dcp.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import com.google.inject.Inject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class PackageManagerWrapper extends PackageManager {
    protected PackageManager mInner;

    public PackageManagerWrapper() {
        mInner = null;
    }

    @Inject
    public PackageManagerWrapper(PackageManager pm) {
        mInner = pm;
    }

    /**
     * @param context The context.
     */
    public PackageManagerWrapper(Context context) {
        mInner = context.getPackageManager();
    }

    @Override
    public void addPackageToPreferred(String packageName) {
        mInner.addPackageToPreferred(packageName);
    }

    @Override
    public boolean addPermission(PermissionInfo info) {
        return mInner.addPermission(info);
    }

    @Override
    public boolean addPermissionAsync(PermissionInfo info) {
        return mInner.addPermissionAsync(info);
    }

    @Override
    public void addPreferredActivity(IntentFilter filter, int match,
            ComponentName[] set, ComponentName activity) {
        mInner.addPreferredActivity(filter, match, set, activity);
    }

    @Override
    public String[] canonicalToCurrentPackageNames(String[] names) {
        return mInner.canonicalToCurrentPackageNames(names);
    }

    @Override
    public int checkPermission(String permName, String pkgName) {
        return mInner.checkPermission(permName, pkgName);
    }

    @Override
    public int checkSignatures(String pkg1, String pkg2) {
        return mInner.checkSignatures(pkg1, pkg2);
    }

    @Override
    public int checkSignatures(int uid1, int uid2) {
        return mInner.checkSignatures(uid1, uid2);
    }

    @Override
    public void clearPackagePreferredActivities(String packageName) {
        mInner.clearPackagePreferredActivities(packageName);
    }

    @Override
    public String[] currentToCanonicalPackageNames(String[] names) {
        return mInner.currentToCanonicalPackageNames(names);
    }

    @Override
    public Drawable getActivityIcon(ComponentName activityName) throws NameNotFoundException {
        return mInner.getActivityIcon(activityName);
    }

    @Override
    public Drawable getActivityIcon(Intent intent) throws NameNotFoundException {
        return mInner.getActivityIcon(intent);
    }

    @Override
    public ActivityInfo getActivityInfo(ComponentName className, int flags)
            throws NameNotFoundException {
        return mInner.getActivityInfo(className, flags);
    }

    @Override
    public Drawable getActivityLogo(ComponentName activityName) throws NameNotFoundException {
        return mInner.getActivityLogo(activityName);
    }

    @Override
    public Drawable getActivityLogo(Intent intent) throws NameNotFoundException {
        return mInner.getActivityLogo(intent);
    }

    @Override
    public List<PermissionGroupInfo> getAllPermissionGroups(int flags) {
        return mInner.getAllPermissionGroups(flags);
    }

    @Override
    public int getApplicationEnabledSetting(String packageName) {
        return mInner.getApplicationEnabledSetting(packageName);
    }

    @Override
    public Drawable getApplicationIcon(ApplicationInfo info) {
        return mInner.getApplicationIcon(info);
    }

    @Override
    public Drawable getApplicationIcon(String packageName) throws NameNotFoundException {
        return mInner.getApplicationIcon(packageName);
    }

    @Override
    public ApplicationInfo getApplicationInfo(String packageName, int flags)
            throws NameNotFoundException {
        return mInner.getApplicationInfo(packageName, flags);
    }

    @Override
    public CharSequence getApplicationLabel(ApplicationInfo info) {
        return mInner.getApplicationLabel(info);
    }

    @Override
    public Drawable getApplicationLogo(ApplicationInfo info) {
        return mInner.getApplicationLogo(info);
    }

    @Override
    public Drawable getApplicationLogo(String packageName) throws NameNotFoundException {
        return mInner.getApplicationLogo(packageName);
    }

    @Override
    public int getComponentEnabledSetting(ComponentName componentName) {
        return mInner.getComponentEnabledSetting(componentName);
    }

    @Override
    public Drawable getDefaultActivityIcon() {
        return mInner.getDefaultActivityIcon();
    }

    @Override
    public Drawable getDrawable(String packageName, int resId, ApplicationInfo appInfo) {
        return mInner.getDrawable(packageName, resId, appInfo);
    }

    @Override
    public List<ApplicationInfo> getInstalledApplications(int flags) {
        return mInner.getInstalledApplications(flags);
    }

    @Override
    public List<PackageInfo> getInstalledPackages(int flags) {
        return mInner.getInstalledPackages(flags);
    }

    @Override
    public String getInstallerPackageName(String packageName) {
        return mInner.getInstallerPackageName(packageName);
    }

    @Override
    public InstrumentationInfo getInstrumentationInfo(ComponentName className, int flags)
            throws NameNotFoundException {
        return mInner.getInstrumentationInfo(className, flags);
    }

    @Override
    public Intent getLaunchIntentForPackage(String packageName) {
        return mInner.getLaunchIntentForPackage(packageName);
    }

    @Override
    public String getNameForUid(int uid) {
        return mInner.getNameForUid(uid);
    }

    /*
     * Hidden API; called through reflection.
     */
    @Override
    public int getUidForSharedUser(String sharedUserName)
            throws NameNotFoundException {
        ReflectionHelper reflect = new ReflectionHelper();
        Method m = reflect
                .getHiddenMethod(mInner.getClass(), "getUidForSharedUser");

        try {
            return (Integer) reflect.invoke(m, mInner, sharedUserName);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof NameNotFoundException)
                throw (NameNotFoundException) e.getCause();
            else if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            else if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            else
                throw new IllegalStateException("Unknown checked exception", e);
        }
    }

    @Override
    public PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
        return mInner.getPackageArchiveInfo(archiveFilePath, flags);
    }

    @Override
    public void verifyPendingInstall(int id, int verificationCode) {
        mInner.verifyPendingInstall(id, verificationCode);
    }

    @Override
    public void extendVerificationTimeout(int id,
            int verificationCodeAtTimeout, long millisecondsToDelay) {
        mInner.extendVerificationTimeout(id, verificationCodeAtTimeout, millisecondsToDelay);
    }

    @Override
    public void setInstallerPackageName(String targetPackage, String installerPackageName) {
        mInner.setInstallerPackageName(targetPackage, installerPackageName);
    }

    @Override
    public int[] getPackageGids(String packageName) throws NameNotFoundException {
        return mInner.getPackageGids(packageName);
    }

    @Override
    public PackageInfo getPackageInfo(String packageName, int flags)
            throws NameNotFoundException {
        return mInner.getPackageInfo(packageName, flags);
    }

    @Override
    public String[] getPackagesForUid(int uid) {
        return mInner.getPackagesForUid(uid);
    }

    @Override
    public PermissionGroupInfo getPermissionGroupInfo(String name, int flags)
            throws NameNotFoundException {
        return mInner.getPermissionGroupInfo(name, flags);
    }

    @Override
    public PermissionInfo getPermissionInfo(String name, int flags) throws NameNotFoundException {
        return mInner.getPermissionInfo(name, flags);
    }

    @Override
    public int getPreferredActivities(List<IntentFilter> outFilters,
            List<ComponentName> outActivities, String packageName) {
        return mInner.getPreferredActivities(outFilters, outActivities, packageName);
    }

    @Override
    public List<PackageInfo> getPreferredPackages(int flags) {
        return mInner.getPreferredPackages(flags);
    }

    @Override
    public ProviderInfo getProviderInfo(ComponentName className, int flags)
            throws NameNotFoundException {
        return mInner.getProviderInfo(className, flags);
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName className, int flags)
            throws NameNotFoundException {
        return mInner.getReceiverInfo(className, flags);
    }

    @Override
    public Resources getResourcesForActivity(ComponentName activityName)
            throws NameNotFoundException {
        return mInner.getResourcesForActivity(activityName);
    }

    @Override
    public Resources getResourcesForApplication(ApplicationInfo app) throws NameNotFoundException {
        return mInner.getResourcesForApplication(app);
    }

    @Override
    public Resources getResourcesForApplication(String appPackageName) throws NameNotFoundException {
        return mInner.getResourcesForApplication(appPackageName);
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName className, int flags)
            throws NameNotFoundException {
        return mInner.getServiceInfo(className, flags);
    }

    @Override
    public FeatureInfo[] getSystemAvailableFeatures() {
        return mInner.getSystemAvailableFeatures();
    }

    @Override
    public String[] getSystemSharedLibraryNames() {
        return mInner.getSystemSharedLibraryNames();
    }

    @Override
    public CharSequence getText(String packageName, int resId, ApplicationInfo appInfo) {
        return mInner.getText(packageName, resId, appInfo);
    }

    @Override
    public XmlResourceParser getXml(String packageName, int resId, ApplicationInfo appInfo) {
        return mInner.getXml(packageName, resId, appInfo);
    }

    @Override
    public boolean hasSystemFeature(String name) {
        return mInner.hasSystemFeature(name);
    }

    @Override
    public boolean isSafeMode() {
        return mInner.isSafeMode();
    }

    @Override
    public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int flags) {
        return mInner.queryBroadcastReceivers(intent, flags);
    }

    @Override
    public List<ProviderInfo> queryContentProviders(String processName,
            int uid, int flags) {
        return mInner.queryContentProviders(processName, uid, flags);
    }

    @Override
    public List<InstrumentationInfo> queryInstrumentation(String targetPackage, int flags) {
        return mInner.queryInstrumentation(targetPackage, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        return mInner.queryIntentActivities(intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentActivityOptions(ComponentName caller,
            Intent[] specifics, Intent intent, int flags) {
        return mInner.queryIntentActivityOptions(caller, specifics, intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentServices(Intent intent, int flags) {
        return mInner.queryIntentServices(intent, flags);
    }

    /*
     * Hidden API; called through reflection.
     */
    @Override
    public List<ResolveInfo> queryIntentServicesAsUser(Intent service,
            int flags, int androidUser) {
        ReflectionHelper reflect = new ReflectionHelper();
        Method m = reflect.getHiddenMethod(mInner.getClass(),
                "queryIntentServicesAsUser");

        try {
            return (List<ResolveInfo>) reflect.invoke(m, mInner, service,
                    flags, androidUser);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            } else if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            } else {
                throw new IllegalStateException(
                        "Unknown checked exception", e);
            }
        }
    }

    @Override
    public List<PermissionInfo> queryPermissionsByGroup(String group, int flags)
            throws NameNotFoundException {
        return mInner.queryPermissionsByGroup(group, flags);
    }

    @Override
    public void removePackageFromPreferred(String packageName) {
        mInner.removePackageFromPreferred(packageName);
    }

    @Override
    public void removePermission(String name) {
        mInner.removePermission(name);
    }

    @Override
    public ResolveInfo resolveActivity(Intent intent, int flags) {
        return mInner.resolveActivity(intent, flags);
    }

    @Override
    public ProviderInfo resolveContentProvider(String name, int flags) {
        return mInner.resolveContentProvider(name, flags);
    }

    @Override
    public ResolveInfo resolveService(Intent intent, int flags) {
        return mInner.resolveService(intent, flags);
    }

    @Override
    public void setApplicationEnabledSetting(String packageName,
            int newState, int flags) {
        mInner.setApplicationEnabledSetting(packageName, newState, flags);
    }

    @Override
    public void setComponentEnabledSetting(ComponentName componentName,
            int newState, int flags) {
        mInner.setComponentEnabledSetting(componentName, newState, flags);
    }

    @Override
    public void addCrossProfileIntentFilter(IntentFilter arg0, int arg1, int arg2, int arg3) {
        mInner.addCrossProfileIntentFilter(arg0, arg1, arg2, arg3);
    }

    @Override
    public void addOnPermissionsChangeListener(OnPermissionsChangedListener arg0) {
        mInner.addOnPermissionsChangeListener(arg0);
    }

    @Override
    public boolean arePermissionsIndividuallyControlled() {
        return mInner.arePermissionsIndividuallyControlled();
    }

    @Override
    public boolean canRequestPackageInstalls() {
        return mInner.canRequestPackageInstalls();
    }

    @Override
    public void clearApplicationUserData(String arg0, android.content.pm.IPackageDataObserver arg1) {
        mInner.clearApplicationUserData(arg0, arg1);
    }

    @Override
    public void clearCrossProfileIntentFilters(int arg0) {
        mInner.clearCrossProfileIntentFilters(arg0);
    }

    @Override
    public void clearInstantAppCookie() {
        mInner.clearInstantAppCookie();
    }

    @Override
    public void deleteApplicationCacheFiles(String arg0, android.content.pm.IPackageDataObserver arg1) {
        mInner.deleteApplicationCacheFiles(arg0, arg1);
    }

    @Override
    public void deleteApplicationCacheFilesAsUser(String arg0, int arg1, android.content.pm.IPackageDataObserver arg2) {
        mInner.deleteApplicationCacheFilesAsUser(arg0, arg1, arg2);
    }

    @Override
    public void deletePackage(String arg0, android.content.pm.IPackageDeleteObserver arg1, int arg2) {
        mInner.deletePackage(arg0, arg1, arg2);
    }

    @Override
    public void deletePackageAsUser(String arg0, android.content.pm.IPackageDeleteObserver arg1, int arg2, int arg3) {
        mInner.deletePackageAsUser(arg0, arg1, arg2, arg3);
    }

    @Override
    public void flushPackageRestrictionsAsUser(int arg0) {
        mInner.flushPackageRestrictionsAsUser(arg0);
    }

    @Override
    public void freeStorage(String arg0, long arg1, android.content.IntentSender arg2) {
        mInner.freeStorage(arg0, arg1, arg2);
    }

    @Override
    public void freeStorageAndNotify(String arg0, long arg1, android.content.pm.IPackageDataObserver arg2) {
        mInner.freeStorageAndNotify(arg0, arg1, arg2);
    }

    @Override
    public Drawable getActivityBanner(ComponentName arg0) throws NameNotFoundException {
        return mInner.getActivityBanner(arg0);
    }

    @Override
    public Drawable getActivityBanner(Intent arg0) throws NameNotFoundException {
        return mInner.getActivityBanner(arg0);
    }

    @Override
    public List<IntentFilter> getAllIntentFilters(String arg0) {
        return mInner.getAllIntentFilters(arg0);
    }

    @Override
    public Drawable getApplicationBanner(String arg0) throws NameNotFoundException {
        return mInner.getApplicationBanner(arg0);
    }

    @Override
    public Drawable getApplicationBanner(ApplicationInfo arg0) {
        return mInner.getApplicationBanner(arg0);
    }

    @Override
    public boolean getApplicationHiddenSettingAsUser(String arg0, android.os.UserHandle arg1) {
        return mInner.getApplicationHiddenSettingAsUser(arg0, arg1);
    }

    @Override
    public ApplicationInfo getApplicationInfoAsUser(String arg0, int arg1, int arg2) throws NameNotFoundException {
        return mInner.getApplicationInfoAsUser(arg0, arg1, arg2);
    }

    @Override
    public Intent getCarLaunchIntentForPackage(String arg0) {
        return mInner.getCarLaunchIntentForPackage(arg0);
    }

    @Override
    public android.content.pm.ChangedPackages getChangedPackages(int arg0) {
        return mInner.getChangedPackages(arg0);
    }

    @Override
    public String getDefaultBrowserPackageNameAsUser(int arg0) {
        return mInner.getDefaultBrowserPackageNameAsUser(arg0);
    }

    @Override
    public ComponentName getHomeActivities(List<ResolveInfo> arg0) {
        return mInner.getHomeActivities(arg0);
    }

    @Override
    public int getInstallReason(String arg0, android.os.UserHandle arg1) {
        return mInner.getInstallReason(arg0, arg1);
    }

    @Override
    public List<ApplicationInfo> getInstalledApplicationsAsUser(int arg0, int arg1) {
        return mInner.getInstalledApplicationsAsUser(arg0, arg1);
    }

    @Override
    public List<PackageInfo> getInstalledPackagesAsUser(int arg0, int arg1) {
        return mInner.getInstalledPackagesAsUser(arg0, arg1);
    }

    @Override
    public String getInstantAppAndroidId(String arg0, android.os.UserHandle arg1) {
        return mInner.getInstantAppAndroidId(arg0, arg1);
    }

    @Override
    public byte[] getInstantAppCookie() {
        return mInner.getInstantAppCookie();
    }

    @Override
    public int getInstantAppCookieMaxBytes() {
        return mInner.getInstantAppCookieMaxBytes();
    }

    @Override
    public int getInstantAppCookieMaxSize() {
        return mInner.getInstantAppCookieMaxSize();
    }

    @Override
    public Drawable getInstantAppIcon(String arg0) {
        return mInner.getInstantAppIcon(arg0);
    }

    @Override
    public ComponentName getInstantAppInstallerComponent() {
        return mInner.getInstantAppInstallerComponent();
    }

    @Override
    public ComponentName getInstantAppResolverSettingsComponent() {
        return mInner.getInstantAppResolverSettingsComponent();
    }

    @Override
    public List<android.content.pm.InstantAppInfo> getInstantApps() {
        return mInner.getInstantApps();
    }

    @Override
    public List<android.content.pm.IntentFilterVerificationInfo> getIntentFilterVerifications(String arg0) {
        return mInner.getIntentFilterVerifications(arg0);
    }

    @Override
    public int getIntentVerificationStatusAsUser(String arg0, int arg1) {
        return mInner.getIntentVerificationStatusAsUser(arg0, arg1);
    }

    @Override
    public android.content.pm.KeySet getKeySetByAlias(String arg0, String arg1) {
        return mInner.getKeySetByAlias(arg0, arg1);
    }

    @Override
    public Intent getLeanbackLaunchIntentForPackage(String arg0) {
        return mInner.getLeanbackLaunchIntentForPackage(arg0);
    }

    @Override
    public int getMoveStatus(int arg0) {
        return mInner.getMoveStatus(arg0);
    }

    @Override
    public String[] getNamesForUids(int[] arg0) {
        return mInner.getNamesForUids(arg0);
    }

    @Override
    public List<android.os.storage.VolumeInfo> getPackageCandidateVolumes(ApplicationInfo arg0) {
        return mInner.getPackageCandidateVolumes(arg0);
    }

    @Override
    public android.os.storage.VolumeInfo getPackageCurrentVolume(ApplicationInfo arg0) {
        return mInner.getPackageCurrentVolume(arg0);
    }

    @Override
    public int[] getPackageGids(String arg0, int arg1) throws NameNotFoundException {
        return mInner.getPackageGids(arg0, arg1);
    }

    @Override
    public PackageInfo getPackageInfo(android.content.pm.VersionedPackage arg0, int arg1) throws NameNotFoundException {
        return mInner.getPackageInfo(arg0, arg1);
    }

    @Override
    public PackageInfo getPackageInfoAsUser(String arg0, int arg1, int arg2) throws NameNotFoundException {
        return mInner.getPackageInfoAsUser(arg0, arg1, arg2);
    }

    @Override
    public android.content.pm.PackageInstaller getPackageInstaller() {
        return mInner.getPackageInstaller();
    }

    @Override
    public void getPackageSizeInfoAsUser(String arg0, int arg1, android.content.pm.IPackageStatsObserver arg2) {
        mInner.getPackageSizeInfoAsUser(arg0, arg1, arg2);
    }

    @Override
    public int getPackageUid(String arg0, int arg1) throws NameNotFoundException {
        return mInner.getPackageUid(arg0, arg1);
    }

    @Override
    public int getPackageUidAsUser(String arg0, int arg1) throws NameNotFoundException {
        return mInner.getPackageUidAsUser(arg0, arg1);
    }

    @Override
    public int getPackageUidAsUser(String arg0, int arg1, int arg2) throws NameNotFoundException {
        return mInner.getPackageUidAsUser(arg0, arg1, arg2);
    }

    @Override
    public List<PackageInfo> getPackagesHoldingPermissions(String[] arg0, int arg1) {
        return mInner.getPackagesHoldingPermissions(arg0, arg1);
    }

    @Override
    public int getPermissionFlags(String arg0, String arg1, android.os.UserHandle arg2) {
        return mInner.getPermissionFlags(arg0, arg1, arg2);
    }

    @Override
    public List<android.os.storage.VolumeInfo> getPrimaryStorageCandidateVolumes() {
        return mInner.getPrimaryStorageCandidateVolumes();
    }

    @Override
    public android.os.storage.VolumeInfo getPrimaryStorageCurrentVolume() {
        return mInner.getPrimaryStorageCurrentVolume();
    }

    @Override
    public Resources getResourcesForApplicationAsUser(String arg0, int arg1) throws NameNotFoundException {
        return mInner.getResourcesForApplicationAsUser(arg0, arg1);
    }

    @Override
    public String getServicesSystemSharedLibraryPackageName() {
        return mInner.getServicesSystemSharedLibraryPackageName();
    }

    @Override
    public List<android.content.pm.SharedLibraryInfo> getSharedLibraries(int arg0) {
        return mInner.getSharedLibraries(arg0);
    }

    @Override
    public List<android.content.pm.SharedLibraryInfo> getSharedLibrariesAsUser(int arg0, int arg1) {
        return mInner.getSharedLibrariesAsUser(arg0, arg1);
    }

    @Override
    public String getSharedSystemSharedLibraryPackageName() {
        return mInner.getSharedSystemSharedLibraryPackageName();
    }

    @Override
    public android.content.pm.KeySet getSigningKeySet(String arg0) {
        return mInner.getSigningKeySet(arg0);
    }

    @Override
    public Drawable getUserBadgeForDensity(android.os.UserHandle arg0, int arg1) {
        return mInner.getUserBadgeForDensity(arg0, arg1);
    }

    @Override
    public Drawable getUserBadgeForDensityNoBackground(android.os.UserHandle arg0, int arg1) {
        return mInner.getUserBadgeForDensityNoBackground(arg0, arg1);
    }

    @Override
    public Drawable getUserBadgedDrawableForDensity(Drawable arg0, android.os.UserHandle arg1, android.graphics.Rect arg2, int arg3) {
        return mInner.getUserBadgedDrawableForDensity(arg0, arg1, arg2, arg3);
    }

    @Override
    public Drawable getUserBadgedIcon(Drawable arg0, android.os.UserHandle arg1) {
        return mInner.getUserBadgedIcon(arg0, arg1);
    }

    @Override
    public CharSequence getUserBadgedLabel(CharSequence arg0, android.os.UserHandle arg1) {
        return mInner.getUserBadgedLabel(arg0, arg1);
    }

    @Override
    public android.content.pm.VerifierDeviceIdentity getVerifierDeviceIdentity() {
        return mInner.getVerifierDeviceIdentity();
    }

    @Override
    public void grantRuntimePermission(String arg0, String arg1, android.os.UserHandle arg2) {
        mInner.grantRuntimePermission(arg0, arg1, arg2);
    }

    @Override
    public boolean hasSystemFeature(String arg0, int arg1) {
        return mInner.hasSystemFeature(arg0, arg1);
    }

    @Override
    public int installExistingPackage(String arg0) throws NameNotFoundException {
        return mInner.installExistingPackage(arg0);
    }

    @Override
    public int installExistingPackage(String arg0, int arg1) throws NameNotFoundException {
        return mInner.installExistingPackage(arg0, arg1);
    }

    @Override
    public int installExistingPackageAsUser(String arg0, int arg1) throws NameNotFoundException {
        return mInner.installExistingPackageAsUser(arg0, arg1);
    }

    @Override
    public boolean isInstantApp() {
        return mInner.isInstantApp();
    }

    @Override
    public boolean isInstantApp(String arg0) {
        return mInner.isInstantApp(arg0);
    }

    @Override
    public boolean isPackageAvailable(String arg0) {
        return mInner.isPackageAvailable(arg0);
    }

    @Override
    public boolean isPackageSuspendedForUser(String arg0, int arg1) {
        return mInner.isPackageSuspendedForUser(arg0, arg1);
    }

    @Override
    public boolean isPermissionRevokedByPolicy(String arg0, String arg1) {
        return mInner.isPermissionRevokedByPolicy(arg0, arg1);
    }

    @Override
    public boolean isSignedBy(String arg0, android.content.pm.KeySet arg1) {
        return mInner.isSignedBy(arg0, arg1);
    }

    @Override
    public boolean isSignedByExactly(String arg0, android.content.pm.KeySet arg1) {
        return mInner.isSignedByExactly(arg0, arg1);
    }

    @Override
    public boolean isUpgrade() {
        return mInner.isUpgrade();
    }

    @Override
    public boolean isWirelessConsentModeEnabled() {
        return mInner.isWirelessConsentModeEnabled();
    }

    @Override
    public Drawable loadItemIcon(android.content.pm.PackageItemInfo arg0, ApplicationInfo arg1) {
        return mInner.loadItemIcon(arg0, arg1);
    }

    @Override
    public Drawable loadUnbadgedItemIcon(android.content.pm.PackageItemInfo arg0, ApplicationInfo arg1) {
        return mInner.loadUnbadgedItemIcon(arg0, arg1);
    }

    @Override
    public int movePackage(String arg0, android.os.storage.VolumeInfo arg1) {
        return mInner.movePackage(arg0, arg1);
    }

    @Override
    public int movePrimaryStorage(android.os.storage.VolumeInfo arg0) {
        return mInner.movePrimaryStorage(arg0);
    }

    @Override
    public List<ResolveInfo> queryBroadcastReceiversAsUser(Intent arg0, int arg1, int arg2) {
        return mInner.queryBroadcastReceiversAsUser(arg0, arg1, arg2);
    }

    @Override
    public List<ResolveInfo> queryIntentActivitiesAsUser(Intent arg0, int arg1, int arg2) {
        return mInner.queryIntentActivitiesAsUser(arg0, arg1, arg2);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProviders(Intent arg0, int arg1) {
        return mInner.queryIntentContentProviders(arg0, arg1);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProvidersAsUser(Intent arg0, int arg1, int arg2) {
        return mInner.queryIntentContentProvidersAsUser(arg0, arg1, arg2);
    }

    @Override
    public void registerDexModule(String arg0, DexModuleRegisterCallback arg1) {
        mInner.registerDexModule(arg0, arg1);
    }

    @Override
    public void registerMoveCallback(MoveCallback arg0, android.os.Handler arg1) {
        mInner.registerMoveCallback(arg0, arg1);
    }

    @Override
    public void removeOnPermissionsChangeListener(OnPermissionsChangedListener arg0) {
        mInner.removeOnPermissionsChangeListener(arg0);
    }

    @Override
    public void replacePreferredActivity(IntentFilter arg0, int arg1, ComponentName[] arg2, ComponentName arg3) {
        mInner.replacePreferredActivity(arg0, arg1, arg2, arg3);
    }

    @Override
    public ResolveInfo resolveActivityAsUser(Intent arg0, int arg1, int arg2) {
        return mInner.resolveActivityAsUser(arg0, arg1, arg2);
    }

    @Override
    public ProviderInfo resolveContentProviderAsUser(String arg0, int arg1, int arg2) {
        return mInner.resolveContentProviderAsUser(arg0, arg1, arg2);
    }

    @Override
    public ResolveInfo resolveServiceAsUser(Intent arg0, int arg1, int arg2) {
        return mInner.resolveServiceAsUser(arg0, arg1, arg2);
    }

    @Override
    public void revokeRuntimePermission(String arg0, String arg1, android.os.UserHandle arg2) {
        mInner.revokeRuntimePermission(arg0, arg1, arg2);
    }

    @Override
    public void setApplicationCategoryHint(String arg0, int arg1) {
        mInner.setApplicationCategoryHint(arg0, arg1);
    }

    @Override
    public boolean setApplicationHiddenSettingAsUser(String arg0, boolean arg1, android.os.UserHandle arg2) {
        return mInner.setApplicationHiddenSettingAsUser(arg0, arg1, arg2);
    }

    @Override
    public boolean setDefaultBrowserPackageNameAsUser(String arg0, int arg1) {
        return mInner.setDefaultBrowserPackageNameAsUser(arg0, arg1);
    }

    @Override
    public boolean setInstantAppCookie(byte[] arg0) {
        return mInner.setInstantAppCookie(arg0);
    }

    @Override
    public void setUpdateAvailable(String arg0, boolean arg1) {
        mInner.setUpdateAvailable(arg0, arg1);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String arg0) {
        return mInner.shouldShowRequestPermissionRationale(arg0);
    }

    @Override
    public void unregisterMoveCallback(MoveCallback arg0) {
        mInner.unregisterMoveCallback(arg0);
    }

    @Override
    public void updateInstantAppCookie(byte[] arg0) {
        mInner.updateInstantAppCookie(arg0);
    }

    @Override
    public boolean updateIntentVerificationStatusAsUser(String arg0, int arg1, int arg2) {
        return mInner.updateIntentVerificationStatusAsUser(arg0, arg1, arg2);
    }

    @Override
    public void updatePermissionFlags(String arg0, String arg1, int arg2, int arg3, android.os.UserHandle arg4) {
        mInner.updatePermissionFlags(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    public void verifyIntentFilter(int arg0, int arg1, List<String> arg2) {
        mInner.verifyIntentFilter(arg0, arg1, arg2);
    }
}
