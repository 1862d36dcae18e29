/*
 * Declares the framework's Guice bindings: a custom singleton scope, the package name, Android
 * system services, holders for device info and metrics, one account-manager stack chosen by
 * feature checks, and an HTTP client. Several providers inject Provider<Context> or Application
 * and only read them inside get(), so the context is looked up when an instance is requested
 * rather than when the module is configured.
 */
package com.amazon.dcp.framework;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.DropBoxManager;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Names;
import com.amazon.dcp.framework.auth.DcpAccountManager;
import com.amazon.dcp.framework.auth.LwaAccountManager;
import com.amazon.dcp.framework.auth.MapR5AccountManager;
import com.amazon.dcp.framework.auth.SSOAccountManager;
import com.amazon.dcp.metrics.MetricsCollector;
import com.amazon.dcp.sso.AmazonAccountManager;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager;
import com.amazon.roboguice.inject.ContextSingleton;
import com.amazon.roboguice.inject.SystemServiceProvider;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * DCP Framework's default bindings
 *
 */
public class FrameworkModule extends AbstractModule {

    /**
     * Static injection of StateMetrics happens when the injector is created, filling its
     * injectable static members.
     */
    @Override
    protected void configure() {
        // Support static injection on StateMetrics
        requestStaticInjection(StateMetrics.class);

        // Any binding marked with DCPSingleton, such as the LWA account manager below, is held by
        // this WrappableSingletonScope instance.
        bindScope(DCPSingleton.class, new WrappableSingletonScope());

        // Provider<Context> is injected rather than Context so the package name is read from the
        // context current at get() time; ContextSingleton then caches one value per scope.
        bind(String.class).annotatedWith(Names.named("Context_packageName")).toProvider(new
                Provider<String>() {
            @Inject
            Provider<Context> mContext;

            @Override
            public String get() {
                return mContext.get().getPackageName();
            }
        }).in(ContextSingleton.class);

        // Links the SystemContext name to the plain Context binding, so both keys resolve to the
        // same object.
        bind(Context.class).annotatedWith(Names.named("SystemContext")).to(Context.class);

        // Each SystemServiceProvider is built with a system service name and supplies the matching
        // manager.
        bind(DownloadManager.class).toProvider(new SystemServiceProvider(Context.DOWNLOAD_SERVICE));
        bind(DropBoxManager.class).toProvider(new SystemServiceProvider(Context.DROPBOX_SERVICE));
        
        // No scope is given, so get() runs on each injection and returns the package manager of
        // the injected Application.
        bind(PackageManager.class).toProvider(new Provider<PackageManager>() {
            @Inject
            private Application mApplication;

            @Override
            public PackageManager get() {
                return mApplication.getPackageManager();
            }
        });
        
        // Unscoped: every injection calls DeviceInfoHolder.getInstance with the Application, so
        // whether instances are shared is up to that holder.
        bind(DeviceInfo.class).toProvider(new Provider<DeviceInfo>() {
            @Inject
            private Application mApplication;
            
            @Override
            public DeviceInfo get() {
               return DeviceInfoHolder.getInstance(mApplication);
            }
        });
        
        // Same pattern as DeviceInfo: each injection delegates to
        // MetricsCollectorHolder.getInstance.
        bind(MetricsCollector.class).toProvider(new Provider<MetricsCollector>() {
            @Inject
            private Application mApplication;
            
            @Override
            public MetricsCollector get() {
               return MetricsCollectorHolder.getInstance(mApplication);
            }
        });
        
        // The checks run in the order MAP R5, then LWA, then SSO, and only the first true one
        // installs its bindings; if none is true, this module binds no DcpAccountManager.
        // FrameworkInit uses the same MAP R5 check to add its MAPConfigurator.
        if (FeatureHelpers.isMapR5Supported()) {
            install(new AbstractModule() {               
                
                @Override
                protected void configure() {
                    // Left unscoped, so every injection constructs a new MAPAccountManager for the
                    // current context.
                    bind(MAPAccountManager.class).toProvider(new Provider<MAPAccountManager>() {
                        @Inject
                        Provider<Context> mContext;

                        @Override
                        public MAPAccountManager get() {
                            return new MAPAccountManager(mContext.get());
                        }
                    });

                    // Scoped to ContextSingleton, so one MultipleAccountManager is reused within
                    // that scope.
                    bind(MultipleAccountManager.class).toProvider(new Provider<MultipleAccountManager>() {
                        @Inject
                        Provider<Context> mContext;

                        @Override
                        public MultipleAccountManager get() {
                            return new MultipleAccountManager(mContext.get());
                        }
                    }).in(ContextSingleton.class);

                    bind(CustomerAttributeStore.class).toProvider(new Provider<CustomerAttributeStore>() {
                        @Inject
                        Provider<Context> mContext;

                        @Override
                        public CustomerAttributeStore get() {
                            return CustomerAttributeStore.getInstance(mContext.get());
                        }
                    }).in(ContextSingleton.class);
                }
            });

            // In this branch DcpAccountManager is implemented by MapR5AccountManager, one per
            // ContextSingleton scope.
            bind(DcpAccountManager.class).to(MapR5AccountManager.class).in(ContextSingleton.class);
        } else if (FeatureHelpers.isLwaSupported()) {
            install(new AbstractModule() {
                @Override
                protected void configure() {
                    bind(AmazonAuthorizationManager.class).toProvider(new Provider<AmazonAuthorizationManager>() {
                        @Inject
                        Provider<Context> mContext;

                        @Override
                        public AmazonAuthorizationManager get() {
                            // Built with Bundle.EMPTY, so no options are passed; unscoped, so each
                            // injection creates a new instance.
                            return new AmazonAuthorizationManager(mContext.get(), Bundle.EMPTY);
                        }
                    });
                }
            });
            // Unlike the other two branches, the LWA account manager uses DCPSingleton, the scope
            // bound at the top of configure.
            bind(DcpAccountManager.class).to(LwaAccountManager.class).in(DCPSingleton.class);
        } else if (FeatureHelpers.isSSOSupported()) {
            install(new AbstractModule() {
                @Override
                protected void configure() {
                    bind(AmazonAccountManager.class).toProvider(new Provider<AmazonAccountManager>() {
                        @Inject
                        Provider<Context> mContext;

                        @Override
                        public AmazonAccountManager get() {
                            return new AmazonAccountManager(mContext.get());
                        }
                    });
                }
            });

            // Mirrors the MAP R5 branch: one SSOAccountManager per ContextSingleton scope.
            bind(DcpAccountManager.class).to(SSOAccountManager.class).in(ContextSingleton.class);
        }

        // Unscoped linked binding, so each injection gets a newly constructed DefaultHttpClient.
        bind(HttpClient.class).to(DefaultHttpClient.class);

        // Untargeted binding: Guice builds IntentEvent.Factory itself, and declaring it here makes
        // it an explicit binding of the injector.
        bind(IntentEvent.Factory.class);
    }

}
