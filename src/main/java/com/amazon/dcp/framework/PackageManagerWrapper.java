/*
 * Adapts an existing PackageManager into one that can be subclassed: every overridden method
 * forwards its arguments to the PackageManager held in mInner and returns that manager's result. A
 * subclass can therefore override single queries while all other calls still reach the real
 * manager. Most methods call mInner directly, so return values and exceptions pass through
 * untouched. getUidForSharedUser and queryIntentServicesAsUser instead look their method up by
 * name through ReflectionHelper on each call, then unwrap the reflective exception so callers see
 * the inner failure. mInner is the only state; one of three constructors sets it and this class
 * never reassigns it.
 */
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

/**
 * Extends the platform's abstract PackageManager, so an instance can be passed anywhere a
 * PackageManager is expected.
 */
public class PackageManagerWrapper extends PackageManager {
    /**
     * The manager that every call forwards to; protected so subclasses can replace it. After the
     * no-argument constructor it is null, and each forwarding method then throws
     * NullPointerException on first use unless a subclass sets it or overrides that method.
     */
    protected PackageManager mInner;

    /**
     * Leaves mInner null; this is usable only by a subclass that assigns mInner or overrides every
     * method it needs.
     */
    public PackageManagerWrapper() {
        mInner = null;
    }

    /**
     * Marked for Guice, so an injector that can supply a PackageManager builds the wrapper through
     * this constructor; the given manager is stored as the same reference.
     */
    @Inject
    public PackageManagerWrapper(PackageManager pm) {
        mInner = pm;
    }

    /**
     * @param context The context.
     */
    public PackageManagerWrapper(Context context) {
        // Fetches the context's PackageManager once, here; later calls reuse this reference rather
        // than asking the context again. A null context fails at this line with
        // NullPointerException.
        mInner = context.getPackageManager();
    }

    @Override
    public void addPackageToPreferred(String packageName) {
        // Mutating calls such as this return nothing, so whether they take effect is decided
        // entirely inside the inner manager.
        mInner.addPackageToPreferred(packageName);
    }

    @Override
    public boolean addPermission(PermissionInfo info) {
        // The boolean comes straight from the inner manager; the wrapper adds no check on info.
        return mInner.addPermission(info);
    }

    @Override
    public boolean addPermissionAsync(PermissionInfo info) {
        return mInner.addPermissionAsync(info);
    }

    @Override
    public void addPreferredActivity(IntentFilter filter, int match,
            ComponentName[] set, ComponentName activity) {
        // The filter, the set array and the activity are handed over by reference; the wrapper
        // neither validates nor copies them.
        mInner.addPreferredActivity(filter, match, set, activity);
    }

    @Override
    public String[] canonicalToCurrentPackageNames(String[] names) {
        // Translation between canonical and current package names is done entirely by the inner
        // manager; currentToCanonicalPackageNames below is the reverse direction.
        return mInner.canonicalToCurrentPackageNames(names);
    }

    @Override
    public int checkPermission(String permName, String pkgName) {
        // Argument order is permission first, then package, as in the platform signature; the
        // result is PERMISSION_GRANTED or PERMISSION_DENIED as the inner manager reports it.
        return mInner.checkPermission(permName, pkgName);
    }

    @Override
    public int checkSignatures(String pkg1, String pkg2) {
        // This overload compares packages by name and the next one compares them by uid; both
        // return a SIGNATURE_ constant, where SIGNATURE_MATCH is 0 and failed comparisons are
        // negative.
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
        // For lookups that declare NameNotFoundException, a missing component or package surfaces
        // as that exception, passed through unchanged rather than replaced by a default icon.
        return mInner.getActivityIcon(activityName);
    }

    @Override
    public Drawable getActivityIcon(Intent intent) throws NameNotFoundException {
        return mInner.getActivityIcon(intent);
    }

    @Override
    public ActivityInfo getActivityInfo(ComponentName className, int flags)
            throws NameNotFoundException {
        // flags is a bit mask such as GET_META_DATA and is passed on unchanged, so which fields of
        // the returned ActivityInfo are filled depends on it.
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
        // Returns one of the COMPONENT_ENABLED_STATE_ constants as stored by the inner manager for
        // the package.
        return mInner.getApplicationEnabledSetting(packageName);
    }

    @Override
    public Drawable getApplicationIcon(ApplicationInfo info) {
        // This overload takes an already loaded ApplicationInfo and declares no
        // NameNotFoundException, unlike the package-name overload below.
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

    /**
     * Needs no argument and involves no lookup, so it declares no NameNotFoundException.
     */
    @Override
    public Drawable getDefaultActivityIcon() {
        return mInner.getDefaultActivityIcon();
    }

    @Override
    public Drawable getDrawable(String packageName, int resId, ApplicationInfo appInfo) {
        // resId is looked up in the given package; the platform returns null rather than throwing
        // when the drawable cannot be loaded, and that null is returned as-is.
        return mInner.getDrawable(packageName, resId, appInfo);
    }

    @Override
    public List<ApplicationInfo> getInstalledApplications(int flags) {
        // The list is produced by the inner manager on every call; nothing is cached here, so
        // repeated calls each query the system again.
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
        // The platform returns null when the package has no launcher entry, and the wrapper
        // returns that null unchanged.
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
        // A new helper and a new method lookup are made on every call; nothing is cached between
        // calls.
        ReflectionHelper reflect = new ReflectionHelper();
        // The lookup runs against the runtime class of mInner, so it finds the implementation on
        // whatever manager was supplied.
        Method m = reflect
                .getHiddenMethod(mInner.getClass(), "getUidForSharedUser");

        try {
            // sharedUserName is the only argument; the boxed Integer result is cast and unboxed to
            // the int return value.
            return (Integer) reflect.invoke(m, mInner, sharedUserName);
        } catch (IllegalAccessException e) {
            // The method may only declare NameNotFoundException, so an access failure is wrapped
            // in the unchecked IllegalStateException.
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // Unwraps the inner failure so callers see what a direct call would throw. For
            // example, a missing shared user arrives as an InvocationTargetException whose cause
            // is NameNotFoundException, and that cause is rethrown as-is; an
            // IllegalArgumentException cause is rethrown as a RuntimeException; any other checked
            // cause, such as an IOException, becomes IllegalStateException with the original
            // attached.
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
        // Parses the archive at the given file path rather than an installed package; the platform
        // returns null when the file cannot be parsed.
        return mInner.getPackageArchiveInfo(archiveFilePath, flags);
    }

    @Override
    public void verifyPendingInstall(int id, int verificationCode) {
        // Verification ids and codes are forwarded as given; the wrapper does no range checks on
        // id, the verification code or the delay.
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
        // One of two overloads; the one further down also takes flags. Both throw
        // NameNotFoundException for an unknown package.
        return mInner.getPackageGids(packageName);
    }

    @Override
    public PackageInfo getPackageInfo(String packageName, int flags)
            throws NameNotFoundException {
        // The overload further down identifies the package by VersionedPackage instead of by name,
        // with the same flags meaning.
        return mInner.getPackageInfo(packageName, flags);
    }

    @Override
    public String[] getPackagesForUid(int uid) {
        // The platform returns null when no package runs under the uid, so callers must handle
        // null as well as an array.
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
        // outFilters and outActivities are output lists that the inner manager fills, so callers
        // pass mutable lists; the returned int is the platform's count.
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
        // Each resource lookup returns a Resources object from the inner manager; a missing
        // activity or package surfaces as NameNotFoundException.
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
        // getText and getXml below load a resource from the named package and return null when it
        // is missing rather than throwing.
        return mInner.getText(packageName, resId, appInfo);
    }

    @Override
    public XmlResourceParser getXml(String packageName, int resId, ApplicationInfo appInfo) {
        return mInner.getXml(packageName, resId, appInfo);
    }

    @Override
    public boolean hasSystemFeature(String name) {
        // This overload checks presence only; the two-argument overload further down also requires
        // at least the given feature version.
        return mInner.hasSystemFeature(name);
    }

    @Override
    public boolean isSafeMode() {
        return mInner.isSafeMode();
    }

    @Override
    public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int flags) {
        // Query methods return the list object the inner manager produced, with no filtering or
        // sorting added here.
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
        // Same reflective path as getUidForSharedUser: a per-call lookup on the runtime class of
        // mInner, with nothing cached.
        ReflectionHelper reflect = new ReflectionHelper();
        Method m = reflect.getHiddenMethod(mInner.getClass(),
                "queryIntentServicesAsUser");

        try {
            // Arguments go in the order service, flags, androidUser, with the two ints boxed for
            // the reflective call.
            return (List<ResolveInfo>) reflect.invoke(m, mInner, service,
                    flags, androidUser);
        } catch (IllegalAccessException e) {
            // An access failure becomes IllegalStateException because this method declares no
            // checked exceptions.
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // No checked exception may escape here, so a NameNotFoundException cause falls to the
            // last branch and becomes IllegalStateException; runtime exceptions and errors are
            // rethrown unchanged.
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
        // The platform returns null when no activity matches the intent, and that null reaches the
        // caller unchanged.
        return mInner.resolveActivity(intent, flags);
    }

    @Override
    public ProviderInfo resolveContentProvider(String name, int flags) {
        // Returns null from the platform when no provider has the given authority name.
        return mInner.resolveContentProvider(name, flags);
    }

    @Override
    public ResolveInfo resolveService(Intent intent, int flags) {
        return mInner.resolveService(intent, flags);
    }

    @Override
    public void setApplicationEnabledSetting(String packageName,
            int newState, int flags) {
        // newState is a COMPONENT_ENABLED_STATE_ value and flags may hold DONT_KILL_APP; both pass
        // through without checks, as in setComponentEnabledSetting below.
        mInner.setApplicationEnabledSetting(packageName, newState, flags);
    }

    @Override
    public void setComponentEnabledSetting(ComponentName componentName,
            int newState, int flags) {
        mInner.setComponentEnabledSetting(componentName, newState, flags);
    }

    @Override
    public void addCrossProfileIntentFilter(IntentFilter filter, int sourceUserId, int targetUserId, int flags) {
        mInner.addCrossProfileIntentFilter(filter, sourceUserId, targetUserId, flags);
    }

    @Override
    public void addOnPermissionsChangeListener(OnPermissionsChangedListener listener) {
        // The wrapper keeps no reference to the listener, so the same object must later be given
        // to removeOnPermissionsChangeListener to unregister it from the inner manager.
        mInner.addOnPermissionsChangeListener(listener);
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
    public void clearApplicationUserData(String packageName, android.content.pm.IPackageDataObserver observer) {
        // The outcome is reported only through the observer; the wrapper passes it on and has no
        // result of its own.
        mInner.clearApplicationUserData(packageName, observer);
    }

    @Override
    public void clearCrossProfileIntentFilters(int sourceUserId) {
        mInner.clearCrossProfileIntentFilters(sourceUserId);
    }

    @Override
    public void clearInstantAppCookie() {
        mInner.clearInstantAppCookie();
    }

    @Override
    public void deleteApplicationCacheFiles(String packageName, android.content.pm.IPackageDataObserver observer) {
        mInner.deleteApplicationCacheFiles(packageName, observer);
    }

    @Override
    public void deleteApplicationCacheFilesAsUser(String packageName, int userId, android.content.pm.IPackageDataObserver observer) {
        mInner.deleteApplicationCacheFilesAsUser(packageName, userId, observer);
    }

    @Override
    public void deletePackage(String packageName, android.content.pm.IPackageDeleteObserver observer, int flags) {
        // Deletion outcome arrives through the observer; the AsUser variant below adds an explicit
        // user id and otherwise behaves the same.
        mInner.deletePackage(packageName, observer, flags);
    }

    @Override
    public void deletePackageAsUser(String packageName, android.content.pm.IPackageDeleteObserver observer, int flags, int userId) {
        mInner.deletePackageAsUser(packageName, observer, flags, userId);
    }

    @Override
    public void flushPackageRestrictionsAsUser(int userId) {
        mInner.flushPackageRestrictionsAsUser(userId);
    }

    @Override
    public void freeStorage(String volumeUuid, long freeStorageSize, android.content.IntentSender intentSender) {
        // freeStorage reports through the IntentSender and freeStorageAndNotify through an
        // observer; sizes are byte counts passed on unchanged.
        mInner.freeStorage(volumeUuid, freeStorageSize, intentSender);
    }

    @Override
    public void freeStorageAndNotify(String volumeUuid, long idealStorageSize, android.content.pm.IPackageDataObserver observer) {
        mInner.freeStorageAndNotify(volumeUuid, idealStorageSize, observer);
    }

    @Override
    public Drawable getActivityBanner(ComponentName activityName) throws NameNotFoundException {
        return mInner.getActivityBanner(activityName);
    }

    @Override
    public Drawable getActivityBanner(Intent intent) throws NameNotFoundException {
        return mInner.getActivityBanner(intent);
    }

    @Override
    public List<IntentFilter> getAllIntentFilters(String packageName) {
        return mInner.getAllIntentFilters(packageName);
    }

    @Override
    public Drawable getApplicationBanner(String packageName) throws NameNotFoundException {
        return mInner.getApplicationBanner(packageName);
    }

    @Override
    public Drawable getApplicationBanner(ApplicationInfo info) {
        return mInner.getApplicationBanner(info);
    }

    @Override
    public boolean getApplicationHiddenSettingAsUser(String packageName, android.os.UserHandle user) {
        return mInner.getApplicationHiddenSettingAsUser(packageName, user);
    }

    /**
     * AsUser variants take an explicit user id and otherwise match the single-user call of the
     * same name.
     */
    @Override
    public ApplicationInfo getApplicationInfoAsUser(String packageName, int flags, int userId) throws NameNotFoundException {
        return mInner.getApplicationInfoAsUser(packageName, flags, userId);
    }

    @Override
    public Intent getCarLaunchIntentForPackage(String packageName) {
        return mInner.getCarLaunchIntentForPackage(packageName);
    }

    @Override
    public android.content.pm.ChangedPackages getChangedPackages(int sequenceNumber) {
        // sequenceNumber comes from an earlier ChangedPackages result; the platform returns null
        // when nothing changed since that number.
        return mInner.getChangedPackages(sequenceNumber);
    }

    @Override
    public String getDefaultBrowserPackageNameAsUser(int userId) {
        return mInner.getDefaultBrowserPackageNameAsUser(userId);
    }

    @Override
    public ComponentName getHomeActivities(List<ResolveInfo> outActivities) {
        // outActivities is filled by the inner manager with the candidate home activities; the
        // return value is the preferred one, or null if none is set.
        return mInner.getHomeActivities(outActivities);
    }

    @Override
    public int getInstallReason(String packageName, android.os.UserHandle user) {
        return mInner.getInstallReason(packageName, user);
    }

    @Override
    public List<ApplicationInfo> getInstalledApplicationsAsUser(int flags, int userId) {
        return mInner.getInstalledApplicationsAsUser(flags, userId);
    }

    @Override
    public List<PackageInfo> getInstalledPackagesAsUser(int flags, int userId) {
        return mInner.getInstalledPackagesAsUser(flags, userId);
    }

    @Override
    public String getInstantAppAndroidId(String packageName, android.os.UserHandle user) {
        return mInner.getInstantAppAndroidId(packageName, user);
    }

    @Override
    public byte[] getInstantAppCookie() {
        // The instant-app cookie calls all act on the calling app's own cookie;
        // setInstantAppCookie further down reports success as a boolean, while
        // updateInstantAppCookie returns nothing.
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
    public Drawable getInstantAppIcon(String packageName) {
        return mInner.getInstantAppIcon(packageName);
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
    public List<android.content.pm.IntentFilterVerificationInfo> getIntentFilterVerifications(String packageName) {
        return mInner.getIntentFilterVerifications(packageName);
    }

    @Override
    public int getIntentVerificationStatusAsUser(String packageName, int userId) {
        return mInner.getIntentVerificationStatusAsUser(packageName, userId);
    }

    @Override
    public android.content.pm.KeySet getKeySetByAlias(String packageName, String alias) {
        return mInner.getKeySetByAlias(packageName, alias);
    }

    @Override
    public Intent getLeanbackLaunchIntentForPackage(String packageName) {
        return mInner.getLeanbackLaunchIntentForPackage(packageName);
    }

    @Override
    public int getMoveStatus(int moveId) {
        // moveId is a value returned by movePackage or movePrimaryStorage further down; progress
        // can also be observed through registerMoveCallback.
        return mInner.getMoveStatus(moveId);
    }

    @Override
    public String[] getNamesForUids(int[] uids) {
        // The returned names line up with uids index by index.
        return mInner.getNamesForUids(uids);
    }

    @Override
    public List<android.os.storage.VolumeInfo> getPackageCandidateVolumes(ApplicationInfo app) {
        return mInner.getPackageCandidateVolumes(app);
    }

    @Override
    public android.os.storage.VolumeInfo getPackageCurrentVolume(ApplicationInfo app) {
        return mInner.getPackageCurrentVolume(app);
    }

    @Override
    public int[] getPackageGids(String packageName, int flags) throws NameNotFoundException {
        return mInner.getPackageGids(packageName, flags);
    }

    @Override
    public PackageInfo getPackageInfo(android.content.pm.VersionedPackage versionedPackage, int flags) throws NameNotFoundException {
        return mInner.getPackageInfo(versionedPackage, flags);
    }

    @Override
    public PackageInfo getPackageInfoAsUser(String packageName, int flags, int userId) throws NameNotFoundException {
        return mInner.getPackageInfoAsUser(packageName, flags, userId);
    }

    @Override
    public android.content.pm.PackageInstaller getPackageInstaller() {
        return mInner.getPackageInstaller();
    }

    @Override
    public void getPackageSizeInfoAsUser(String packageName, int userId, android.content.pm.IPackageStatsObserver observer) {
        mInner.getPackageSizeInfoAsUser(packageName, userId, observer);
    }

    @Override
    public int getPackageUid(String packageName, int flags) throws NameNotFoundException {
        // Three uid lookups differ only in whether flags and a user id are given; all throw
        // NameNotFoundException for an unknown package.
        return mInner.getPackageUid(packageName, flags);
    }

    @Override
    public int getPackageUidAsUser(String packageName, int userId) throws NameNotFoundException {
        return mInner.getPackageUidAsUser(packageName, userId);
    }

    @Override
    public int getPackageUidAsUser(String packageName, int flags, int userId) throws NameNotFoundException {
        return mInner.getPackageUidAsUser(packageName, flags, userId);
    }

    @Override
    public List<PackageInfo> getPackagesHoldingPermissions(String[] permissions, int flags) {
        // Returns the packages that hold any of the listed permissions, with flags selecting which
        // PackageInfo fields are filled.
        return mInner.getPackagesHoldingPermissions(permissions, flags);
    }

    @Override
    public int getPermissionFlags(String permissionName, String packageName, android.os.UserHandle user) {
        return mInner.getPermissionFlags(permissionName, packageName, user);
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
    public Resources getResourcesForApplicationAsUser(String packageName, int userId) throws NameNotFoundException {
        return mInner.getResourcesForApplicationAsUser(packageName, userId);
    }

    @Override
    public String getServicesSystemSharedLibraryPackageName() {
        return mInner.getServicesSystemSharedLibraryPackageName();
    }

    @Override
    public List<android.content.pm.SharedLibraryInfo> getSharedLibraries(int flags) {
        return mInner.getSharedLibraries(flags);
    }

    @Override
    public List<android.content.pm.SharedLibraryInfo> getSharedLibrariesAsUser(int flags, int userId) {
        return mInner.getSharedLibrariesAsUser(flags, userId);
    }

    @Override
    public String getSharedSystemSharedLibraryPackageName() {
        return mInner.getSharedSystemSharedLibraryPackageName();
    }

    @Override
    public android.content.pm.KeySet getSigningKeySet(String packageName) {
        return mInner.getSigningKeySet(packageName);
    }

    @Override
    public Drawable getUserBadgeForDensity(android.os.UserHandle user, int density) {
        return mInner.getUserBadgeForDensity(user, density);
    }

    @Override
    public Drawable getUserBadgeForDensityNoBackground(android.os.UserHandle user, int density) {
        return mInner.getUserBadgeForDensityNoBackground(user, density);
    }

    @Override
    public Drawable getUserBadgedDrawableForDensity(Drawable drawable, android.os.UserHandle user, android.graphics.Rect badgeLocation, int badgeDensity) {
        return mInner.getUserBadgedDrawableForDensity(drawable, user, badgeLocation, badgeDensity);
    }

    @Override
    public Drawable getUserBadgedIcon(Drawable icon, android.os.UserHandle user) {
        return mInner.getUserBadgedIcon(icon, user);
    }

    @Override
    public CharSequence getUserBadgedLabel(CharSequence label, android.os.UserHandle user) {
        return mInner.getUserBadgedLabel(label, user);
    }

    @Override
    public android.content.pm.VerifierDeviceIdentity getVerifierDeviceIdentity() {
        return mInner.getVerifierDeviceIdentity();
    }

    @Override
    public void grantRuntimePermission(String packageName, String permissionName, android.os.UserHandle user) {
        // Granting and revokeRuntimePermission further down both name the package, the permission
        // and the target user.
        mInner.grantRuntimePermission(packageName, permissionName, user);
    }

    @Override
    public boolean hasSystemFeature(String featureName, int version) {
        return mInner.hasSystemFeature(featureName, version);
    }

    @Override
    public int installExistingPackage(String packageName) throws NameNotFoundException {
        // The overloads further down add an install reason or a user id; each returns the
        // platform's install status code.
        return mInner.installExistingPackage(packageName);
    }

    @Override
    public int installExistingPackage(String packageName, int installReason) throws NameNotFoundException {
        return mInner.installExistingPackage(packageName, installReason);
    }

    @Override
    public int installExistingPackageAsUser(String packageName, int userId) throws NameNotFoundException {
        return mInner.installExistingPackageAsUser(packageName, userId);
    }

    @Override
    public boolean isInstantApp() {
        return mInner.isInstantApp();
    }

    @Override
    public boolean isInstantApp(String packageName) {
        return mInner.isInstantApp(packageName);
    }

    @Override
    public boolean isPackageAvailable(String packageName) {
        return mInner.isPackageAvailable(packageName);
    }

    @Override
    public boolean isPackageSuspendedForUser(String packageName, int userId) {
        return mInner.isPackageSuspendedForUser(packageName, userId);
    }

    @Override
    public boolean isPermissionRevokedByPolicy(String permissionName, String packageName) {
        return mInner.isPermissionRevokedByPolicy(permissionName, packageName);
    }

    @Override
    public boolean isSignedBy(String packageName, android.content.pm.KeySet keySet) {
        // isSignedBy accepts a package signed by the key set among others, while isSignedByExactly
        // below requires that exact set of keys.
        return mInner.isSignedBy(packageName, keySet);
    }

    @Override
    public boolean isSignedByExactly(String packageName, android.content.pm.KeySet keySet) {
        return mInner.isSignedByExactly(packageName, keySet);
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
    public Drawable loadItemIcon(android.content.pm.PackageItemInfo itemInfo, ApplicationInfo appInfo) {
        return mInner.loadItemIcon(itemInfo, appInfo);
    }

    @Override
    public Drawable loadUnbadgedItemIcon(android.content.pm.PackageItemInfo itemInfo, ApplicationInfo appInfo) {
        return mInner.loadUnbadgedItemIcon(itemInfo, appInfo);
    }

    @Override
    public int movePackage(String packageName, android.os.storage.VolumeInfo volume) {
        return mInner.movePackage(packageName, volume);
    }

    @Override
    public int movePrimaryStorage(android.os.storage.VolumeInfo volume) {
        return mInner.movePrimaryStorage(volume);
    }

    @Override
    public List<ResolveInfo> queryBroadcastReceiversAsUser(Intent intent, int flags, int userId) {
        return mInner.queryBroadcastReceiversAsUser(intent, flags, userId);
    }

    @Override
    public List<ResolveInfo> queryIntentActivitiesAsUser(Intent intent, int flags, int userId) {
        return mInner.queryIntentActivitiesAsUser(intent, flags, userId);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProviders(Intent intent, int flags) {
        return mInner.queryIntentContentProviders(intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProvidersAsUser(Intent intent, int flags, int userId) {
        return mInner.queryIntentContentProvidersAsUser(intent, flags, userId);
    }

    @Override
    public void registerDexModule(String dexModulePath, DexModuleRegisterCallback callback) {
        mInner.registerDexModule(dexModulePath, callback);
    }

    @Override
    public void registerMoveCallback(MoveCallback callback, android.os.Handler handler) {
        // Callbacks are delivered on the given handler; the wrapper keeps no reference, so
        // unregisterMoveCallback must get the same callback object.
        mInner.registerMoveCallback(callback, handler);
    }

    @Override
    public void removeOnPermissionsChangeListener(OnPermissionsChangedListener listener) {
        mInner.removeOnPermissionsChangeListener(listener);
    }

    @Override
    public void replacePreferredActivity(IntentFilter filter, int match, ComponentName[] set, ComponentName activity) {
        // Same parameters as addPreferredActivity above, forwarded unchanged.
        mInner.replacePreferredActivity(filter, match, set, activity);
    }

    @Override
    public ResolveInfo resolveActivityAsUser(Intent intent, int flags, int userId) {
        return mInner.resolveActivityAsUser(intent, flags, userId);
    }

    @Override
    public ProviderInfo resolveContentProviderAsUser(String name, int flags, int userId) {
        return mInner.resolveContentProviderAsUser(name, flags, userId);
    }

    @Override
    public ResolveInfo resolveServiceAsUser(Intent intent, int flags, int userId) {
        return mInner.resolveServiceAsUser(intent, flags, userId);
    }

    @Override
    public void revokeRuntimePermission(String packageName, String permissionName, android.os.UserHandle user) {
        mInner.revokeRuntimePermission(packageName, permissionName, user);
    }

    @Override
    public void setApplicationCategoryHint(String packageName, int categoryHint) {
        mInner.setApplicationCategoryHint(packageName, categoryHint);
    }

    @Override
    public boolean setApplicationHiddenSettingAsUser(String packageName, boolean hidden, android.os.UserHandle user) {
        return mInner.setApplicationHiddenSettingAsUser(packageName, hidden, user);
    }

    @Override
    public boolean setDefaultBrowserPackageNameAsUser(String packageName, int userId) {
        return mInner.setDefaultBrowserPackageNameAsUser(packageName, userId);
    }

    @Override
    public boolean setInstantAppCookie(byte[] cookie) {
        return mInner.setInstantAppCookie(cookie);
    }

    @Override
    public void setUpdateAvailable(String packageName, boolean updateAvailable) {
        mInner.setUpdateAvailable(packageName, updateAvailable);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permissionName) {
        return mInner.shouldShowRequestPermissionRationale(permissionName);
    }

    @Override
    public void unregisterMoveCallback(MoveCallback callback) {
        mInner.unregisterMoveCallback(callback);
    }

    @Override
    public void updateInstantAppCookie(byte[] cookie) {
        mInner.updateInstantAppCookie(cookie);
    }

    @Override
    public boolean updateIntentVerificationStatusAsUser(String packageName, int status, int userId) {
        return mInner.updateIntentVerificationStatusAsUser(packageName, status, userId);
    }

    @Override
    public void updatePermissionFlags(String permissionName, String packageName, int flagMask, int flagValues, android.os.UserHandle user) {
        // flagMask selects which bits change and flagValues gives their new values: with mask
        // 0b0011 and values 0b0001, bit 0 is set, bit 1 is cleared and every other bit keeps its
        // value.
        mInner.updatePermissionFlags(permissionName, packageName, flagMask, flagValues, user);
    }

    @Override
    public void verifyIntentFilter(int verificationId, int verificationCode, List<String> failedDomains) {
        // failedDomains lists the hosts that failed verification and is handed over by reference.
        mInner.verifyIntentFilter(verificationId, verificationCode, failedDomains);
    }
}
