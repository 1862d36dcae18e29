package com.amazon.dcp.framework;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.amazon.dcp.settings.SettingInteger;
import com.amazon.dcp.settings.SettingsCache;

import java.io.FileNotFoundException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * ContentProvider implementation intended to be used in cases where you need to
 * expose a ContentProvider, but you'd like the implementation to be hosted in a
 * Service.
 * 
 * To use this class, create a ServiceContentProvider subclass to act as a host
 * of your provider. The host class must be given a zero-argument constructor
 * that passes the class object of the service hosting the provider
 * implementation to the ServiceContentProvider constructor. An example of this
 * is as follows:
 * 
 * <pre>
 * public class RootContentProvider extends ServiceContentProvider
 * {
 *  public RootContentProvider()
 *  {
 *    super(RootProviderService.class);
 *  }
 * }
 * </pre>
 */
public abstract class ServiceContentProvider extends ContentProvider
{
    /**
     * Setting that indicates the maximum number of seconds to wait for the
     * provider service to be available. If the provider service is not
     * available within this time, errors may occur.
     */
    private static final SettingInteger DEFAULT_BIND_TIMEOUT =
        new SettingInteger("ServiceContentProvider.default_bind_timeout", 30);

    /** Lock used to acquire and give up references to the provider service. */
    private final ReentrantLock mLock = new ReentrantLock();

    /** Condition used to signal when the provider service is available. */
    private final Condition mServiceObtained = mLock.newCondition();

    /** Threading queue used to perform client different tasks on. */
    private final Executor mThreadQueue = Executors.newSingleThreadExecutor();

    /** Context used by this provider. */
    private Context mContext;

    /** Provider info provided by the system. */
    private ProviderInfo mInfo;

    /** Service that will provide implementations various interface methods. */
    private IContentProvider mService;

    /** Failure of connecting to the provider service, or null if none occurred. */
    private RuntimeException mBindFailure;

    /** Layered binder used to connect to the service provider. */
    private ServiceBinder mServiceBinder;

    /** Reference counter used to indicate an outstanding references to service. */
    private ReferenceCounter mRefCount;

    /** Class object for the service that will provide the underlying service. */
    private final Class<?> mServiceClass;

    /**
     * Constructs a new instance that wraps the provided implementation class.
     * 
     * @param serviceClass The service class that hosts the content provider.
     */
    public ServiceContentProvider(Class<?> serviceClass)
    {
        mServiceClass = serviceClass;
    }

    /**
     * Utility method that waits for the provider service to be available and
     * increases its reference count. Synchronized on mLock.
     */
    private void waitForServiceAndIncRef()
    {
        mLock.lock();
        try
        {
            while (mService == null)
            {
                if (mBindFailure != null)
                {
                    throw new IllegalStateException("Could not connect to the provider service.",
                        mBindFailure);
                }
                mServiceObtained.awaitUninterruptibly();
            }
            incRef();
        }
        finally
        {
            mLock.unlock();
        }
    }

    /**
     * Binds to the provider service and sets the appropriate class members.
     * This method is expected to be called with mLock locked.
     */
    private void connectToService()
    {
        ServiceBinder serviceBinder =
            new ServiceBinder(getContext(), new Intent(getContext(),
                                                       mServiceClass),
                                                       Context.BIND_AUTO_CREATE);

        ReferenceCounter refCount = new ReferenceCounter();
        try
        {
            refCount.increment();
            mService = (IContentProvider) serviceBinder.bind(DEFAULT_BIND_TIMEOUT.getValue(),
                                                             TimeUnit.SECONDS);
            if (Log.isLoggable("ServiceContentProvider", Log.VERBOSE))
            {
                Log.v("ServiceContentProvider", "Service connected at callstack:",
                    new Throwable());
            }
            mServiceBinder = serviceBinder;
            mRefCount = refCount;
        }
        catch (InterruptedException e)
        {
            Log.e("ServiceContentProvider", "Interrupt received trying to bind to service.");
            throw new RuntimeException("Interrupt received trying to bind to service.", e);
        }
        catch (TimeoutException e)
        {
            Log.e("ServiceContentProvider", "Timeout occurred trying to bind to service.");
            throw new RuntimeException("Timeout occurred trying to bind to service.", e);
        }

        // If provider info has been attached and not yet forwarded, hand it to
        // the service and let the service create itself. The info is cleared
        // afterwards so this happens only once per attachInfo call.
        if (mInfo != null)
        {
            try
            {
                mService.attachInfo(mContext, mInfo);
            }
            catch (UnsupportedOperationException e)
            {
                // Discarding
            }

            try
            {
                mService.onCreate();
            }
            catch (UnsupportedOperationException e)
            {
                // Discarding
            }

            mInfo = null;
        }
    }

    /**
     * Method that increments the reference count on the underlying service.
     */
    private void incRef()
    {
        assert mLock.isHeldByCurrentThread();
        int newCount = mRefCount.increment();
        if (Log.isLoggable("ServiceContentProvider", Log.VERBOSE))
        {
            Log.v("ServiceContentProvider", String.format("Refcount incremented to %d at callstack:",
                newCount), new Throwable());
        }

        if (newCount == 1)
        {
            // Only the service connection itself may raise the refcount from
            // 0; anything else means the service was used while disconnecting.
            throw new AssertionError();
        }
    }

    /**
     * Method that decrements the reference count for the underlying service.
     */
    private void decRef()
    {
        mLock.lock();
        try
        {
            int newRefCount = mRefCount.decrement();
            if (Log.isLoggable("ServiceContentProvider", Log.VERBOSE))
            {
                Log.v("ServiceContentProvider",
                    String.format("Reference count decremented to %d at callstack:",
                    newRefCount), new Throwable());
            }
            if (newRefCount == 0)
            {
                disconnectFromService();
            }
            else if (newRefCount < 0)
            {
                // More calls to decRef than to incRef.
                throw new AssertionError();
            }
        }
        finally
        {
            mLock.unlock();
        }
    }

    /** Method that disconnects from the provider service. */
    private void disconnectFromService()
    {
        mLock.lock();
        try
        {
            mServiceBinder.unbind();
            mServiceBinder = null;
            mService = null;
            mRefCount = null;
        }
        finally
        {
            mLock.unlock();
        }
    }

    @Override
    public final boolean onCreate()
    {
        mThreadQueue.execute(new Runnable() {
            @Override
            public void run()
            {
                SettingsCache.setContext(getContext());
                SettingsCache.waitForInitialSync();

                mLock.lock();
                try
                {
                    connectToService();
                }
                catch (RuntimeException e)
                {
                    mBindFailure = e;
                    throw e;
                }
                finally
                {
                    mServiceObtained.signalAll();
                    mLock.unlock();
                }
            }
        });
        return true;
    }

    @Override
    public void shutdown()
    {
        mThreadQueue.execute(new Runnable() {
            @Override
            public void run()
            {
                decRef();
            }
        });
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mThreadQueue.execute(new Runnable() {
            @Override
            public void run()
            {
                waitForServiceAndIncRef();
                try
                {
                    mService.onConfigurationChanged(newConfig);
                }
                catch (UnsupportedOperationException e)
                {
                    // Discarded
                }
                finally
                {
                    decRef();
                }
            }
        });
    }

    @Override
    public final void onLowMemory()
    {
        super.onLowMemory();
        mThreadQueue.execute(new Runnable() {
            @Override
            public void run()
            {
                waitForServiceAndIncRef();
                try
                {
                    mService.onLowMemory();
                }
                catch (UnsupportedOperationException e)
                {
                    // Discarding
                }
                finally
                {
                    decRef();
                }
            }
        });
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder)
    {
        waitForServiceAndIncRef();
        try
        {
            CrossProcessCursor retVal = mService.query(uri, projection, selection, selectionArgs,
                sortOrder);
            if (retVal != null)
            {
                retVal = new RefcountingCursor(retVal);
            }
            return retVal;
        }
        finally
        {
            decRef();
        }
    }

    @Override
    public final String getType(Uri uri)
    {
        waitForServiceAndIncRef();
        try
        {
            return mService.getType(uri);
        }
        finally
        {
            decRef();
        }
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values)
    {
        waitForServiceAndIncRef();
        try
        {
            return mService.insert(uri, values);
        }
        finally
        {
            decRef();
        }
    }

    @Override
    public final int bulkInsert(Uri uri, ContentValues[] values)
    {
        waitForServiceAndIncRef();
        try
        {
            return mService.bulkInsert(uri, values);
        }
        catch (UnsupportedOperationException e)
        {
            return super.bulkInsert(uri, values);
        }
        finally
        {
            decRef();
        }
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs)
    {
        waitForServiceAndIncRef();
        try
        {
            return mService.delete(uri, selection, selectionArgs);
        }
        finally
        {
            decRef();
        }
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs)
    {
        waitForServiceAndIncRef();
        try
        {
            return mService.update(uri, values, selection, selectionArgs);
        }
        finally
        {
            decRef();
        }
    }

    @Override
    public final ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException
    {
        waitForServiceAndIncRef();
        try
        {
            return mService.openFile(uri, mode);
        }
        catch (UnsupportedOperationException e)
        {
            return super.openFile(uri, mode);
        }
        finally
        {
            decRef();
        }
    }

    @Override
    public final AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException
    {
        waitForServiceAndIncRef();
        try
        {
            return mService.openAssetFile(uri, mode);
        }
        catch (UnsupportedOperationException e)
        {
            return super.openAssetFile(uri, mode);
        }
        finally
        {
            decRef();
        }
    }

    @Override
    protected final boolean isTemporary()
    {
        waitForServiceAndIncRef();
        try
        {
            return mService.isTemporary();
        }
        catch (UnsupportedOperationException e)
        {
            return super.isTemporary();
        }
        finally
        {
            decRef();
        }
    }

    @Override
    public final void attachInfo(Context context, ProviderInfo info)
    {
        mLock.lock();
        try
        {
            mContext = context;
            mInfo = info;
        }
        finally
        {
            mLock.unlock();
        }
        super.attachInfo(context, info);
    }

    /**
     * Class that encapsulates cursor behaviour by an internal cursor that
     * increments and decrements a reference count for a provider service
     * connection.
     */
    private class RefcountingCursor extends CursorWrapper implements
        CrossProcessCursor
    {
        /**
         * "Inner" cursor that forms the underlying implementation of the cursor
         * being declared here.
         */
        final CrossProcessCursor mInner;

        /** Whether this cursor has been closed and has given up its reference. */
        private boolean mClosed;

        /**
         * Constructs a new RefcountingCursor instance that wraps an inner
         * cursor.
         * 
         * @param inner Cursor that represents an inner cursor. The inner cursor
         *        is closed when the new cursor instance is closed.
         */
        public RefcountingCursor(CrossProcessCursor inner)
        {
            super(inner);
            mInner = inner;
            incRef();
        }

        @Override
        public void close()
        {
            if (mClosed)
            {
                return;
            }
            mClosed = true;
            try
            {
                super.close();
            }
            finally
            {
                decRef();
            }
        }

        @Override
        public CursorWindow getWindow()
        {
            return mInner.getWindow();
        }

        @Override
        public void fillWindow(int position, CursorWindow window)
        {
            mInner.fillWindow(position, window);
        }

        @Override
        public boolean onMove(int oldPosition, int newPosition)
        {
            return mInner.onMove(oldPosition, newPosition);
        }
    }
}
