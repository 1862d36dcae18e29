package com.amazon.dcp.framework;

import android.content.Context;

import com.amazon.dcp.settings.SettingsCache;

import java.util.List;

/**
 * The configurator that the FrameworkInit class uses to inject global settings
 * cache information.
 */
final class SettingsConfigurator implements FrameworkInit.Configurator
{
	/**
	 * List of configurators that should be run before we set up the setting
	 * cache.
	 */
	private final List<FrameworkInit.Configurator> mPreConfigurators;

	/**
	 * Constructs a new instance of this configurator, providing it with a list
	 * of configurators to run before it.
	 * 
	 * @param preConfigurators List of configurators that are run before
	 *            settings are set up.
	 */
	public SettingsConfigurator(List<FrameworkInit.Configurator> preConfigurators)
	{
		mPreConfigurators = preConfigurators;
	}

	@Override
	public void configure(Context applicationContext)
	{
		for (FrameworkInit.Configurator configurator : mPreConfigurators)
		{
			configurator.configure(applicationContext);
		}
		SettingsCache.setContext(applicationContext);
	}

}
