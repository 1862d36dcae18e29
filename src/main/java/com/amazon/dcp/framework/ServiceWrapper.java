package com.amazon.dcp.framework;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Service wrapper that eases the creation of implementation-based services.
 * 
 * In order to use this class, create a subclass of {@link ServiceWrapper.Impl}.
 * Then define a subclass of ServiceWrapper that calls the
 * {@link ServiceWrapper#ServiceWrapper(Impl)} constructor (or
 * {@link #setImpl(Impl)}). The wrapper forwards the Service lifecycle calls to
 * the implementation.
 */
public class ServiceWrapper extends Service
{
    /** Context that gives an implementation access to its hosting Service. */
    public static class ServiceContext extends ContextWrapper
    {
    	private final Service mService;
    	
    	public ServiceContext(Service contextForWrapper)
    	{
    		super(contextForWrapper);
    		mService = contextForWrapper;
    	}

    	public Application getApplication()
		{
			return mService.getApplication();
		}
    	
    	public void startForeground(int id, Notification notification)
		{
			mService.startForeground(id, notification);
		}

		public void stopForeground(boolean removeNotification)
		{
			mService.stopForeground(removeNotification);
		}
		
		public boolean stopSelfResult(int startId)
		{
			return mService.stopSelfResult(startId);
		}
		
		public final void stopSelf(int startId)
		{
			stopSelfResult(startId);
		}
		
		public void stopSelf()
		{
			mService.stopSelf();
		}
		
    }
    
    /**
     * Base class for service implementations hosted by a ServiceWrapper.
     */
    public static abstract class Impl extends ContextWrapper
    {
        /**
         * Context of the Service that hosts this Implementation. Set via
         * {@link #setServiceContext(ServiceContext)}
         */
        private ServiceContext mContext;
        
        /**
         * Constructs a new instance, initializing the base context wrapper to be null. This is
         * acceptable as we re-acquire our context later via {@link #setServiceContext(ServiceContext)}
         */
        public Impl()
        {
            super(null);
        }

        /**
         * Sets the Context that this Implementation obtains references from. This is typically the
         * {@link ServiceContext} of the hosting ServiceWrapper.
         * @param appContext a non-null ServiceContext.
         */
        void setServiceContext(ServiceContext appContext)
		{
			mContext = appContext;
		}
        
		/**
         * Method that is specified by {@link Service#onCreate()}. 
         * This implementation attaches the service context as base context.
         */
        public void onCreate() 
        {
            setupContext();
        }

        /**
         * Utility method used to insure the base context for this instance is appropriately set.
         */
        private void setupContext()
        {
        	if (getBaseContext() == null)
        	{
        		attachBaseContext(mContext);
        	}
		}
        
        /**
         * Method that is specified by
         * {@link Service#onStartCommand(Intent, int, int)}. This
         * implementation of this method runs if the wrapped
         * implementation has no
         * {@link #onStartCommand(Intent, int, int)}
         * implementation.
         */
        public int onStartCommand(Intent intent, int flags, int startId)
        {
        	return Service.START_STICKY;
        }

        /**
         * Method that is specified by {@link Service#onDestroy()}.
         * This implementation of this method runs if the wrapped
         * implementation has no {@link #onDestroy()} implementation.
         */
        public void onDestroy() { /* no-op */ }

        /**
         * Method that is specified by
         * {@link Service#onConfigurationChanged(Configuration)}. This
         * implementation of this method runs if the wrapped
         * implementation has no
         * {@link #onConfigurationChanged(Configuration)}
         * implementation.
         */
        public void onConfigurationChanged(Configuration newConfig)
        {
        	/* no-op */
        }

        /**
         * Method that is specified by {@link Service#onLowMemory()}. This
         * implementation of this method runs if the wrapped implementation has
         * no {@link #onLowMemory()} implementation.
         */
        public void onLowMemory() { /* no-op */ }

        /**
         * Method that is specified by {@link Service#onBind(Intent)}. This
         * implementation of this method runs if the wrapped implementation has
         * no {@link #onBind(Intent)} implementation.
         */
        public IBinder onBind(Intent intent)
        {
            return null;
        }

        /**
         * Method that is specified by {@link Service#onUnbind(Intent)}. This
         * implementation of this method runs if the wrapped implementation has
         * no {@link #onUnbind(Intent)} implementation.
         */
        public boolean onUnbind(Intent intent)
        {
            return false;
        }

        /**
         * Method that is specified by {@link Service#onRebind(Intent)}. This
         * implementation of this method runs if the wrapped implementation has
         * no {@link #onRebind(Intent)} implementation.
         */
        public void onRebind(Intent intent) { /* no-op */ }

        /**
         * Method that is specified by {@link Service#dump(FileDescriptor, PrintWriter, String[])}.
         * This implementation of this method runs if the wrapped implementation has
         * no {@link #dump(FileDescriptor, PrintWriter, String[])} implementation.
         */
        public void dump(FileDescriptor fd, PrintWriter pw, String[] args) { /* no-op */ }

        /**
         * Wrapper for the {@link Service#getApplication()} method of the containing service.
         */
        public final Application getApplication()
        {
        	return mContext.getApplication();
        }

        
        /**
         * Wrapper for the {@link Service#startForeground(int, Notification)} method of the containing service.
         */
		public final void startForeground(int id, Notification notification)
		{
        	mContext.startForeground(id, notification);
		}

        
        /**
         * Wrapper for the {@link Service#stopForeground(boolean)} method of the containing service.
         */
		public final void stopForeground(boolean removeNotification)
		{
			mContext.stopForeground(removeNotification);
		}

        
        /**
         * Wrapper for the {@link Service#stopSelfResult(int)} method of the containing service.
         */
		public final boolean stopSelfResult(int startId)
		{
			 return mContext.stopSelfResult(startId);
		}
		
        /**
         * Wrapper for the {@link Service#stopSelf(int)} method of the containing service.
         */
		public final void stopSelf(int startId)
		{
			stopSelfResult(startId);
		}
		
		/**
		 * Wrapper for the {@link Service#stopSelf()} method of the containing service.
		 */
		public final void stopSelf()
		{
			mContext.stopSelf();
		}

		/**
		 * Returns the service context set via {@link #setServiceContext(ServiceContext)}.
		 */
		public ServiceContext getServiceContext()
		{
			return mContext;
		}

    }

    /** Implementation of this service. */
    private Impl mImpl;
    private ServiceContext mServiceContext = new ServiceContext(this);


    /** Constructs a new instance that wraps no implementation. */
    public ServiceWrapper() { /* no-op */ }

    /**
     * Constructs a new instance that wraps a specified implementation.
     */
    protected ServiceWrapper(Impl impl)
    {
        setImpl(impl);
    }

    /**
     * Sets the implementation to be wrapped.
     * 
     * @param newImpl An implementation to be wrapped. Must not be null.
     */
    protected final void setImpl(Impl newImpl)
    {
        mImpl = newImpl;
        mImpl.setServiceContext(mServiceContext);
    }
    
    /**
     * Returns the current implementation, if one has been set, or null (the value set during construction
     * of this instance) if the implementation as not been set.
     * @return nullable Impl instance, as set by {@link #setImpl(Impl)}.
     */
    protected Impl getImpl()
    {
    	return mImpl;
    }
    
    /**
     * Sets the service context handed to the implementation.
     * By default (from {@link #ServiceWrapper()} constructor and {@link #ServiceWrapper(Impl)} constructors) this
     * wraps this instance, but other values can be set to intercept the various Service calls.
     * @param serviceContext a non-null serviceContext
     */
    final void setServiceContext(ServiceContext serviceContext)
    {
    	mServiceContext = serviceContext;
    	if (mImpl != null)
    	{
    		mImpl.setServiceContext(mServiceContext);
    	}
    }

    @Override
    public final void onCreate()
    {
        super.onCreate();
        mImpl.onCreate();
    }

    @Override
    public final void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        return mImpl.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        mImpl.onDestroy();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mImpl.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onLowMemory()
    {
        super.onLowMemory();
        mImpl.onLowMemory();
    }

    @Override
    public final IBinder onBind(Intent intent)
    {
        return mImpl.onBind(intent);
    }

    @Override
    public final boolean onUnbind(Intent intent)
    {
        return mImpl.onUnbind(intent);
    }

    @Override
    public final void onRebind(Intent intent)
    {
        mImpl.onRebind(intent);
    }

    @Override
    protected final void dump(FileDescriptor fd, PrintWriter writer, String[] args)
    {
        mImpl.dump(fd, writer, args);
    }
}
