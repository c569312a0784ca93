/*
 * Activates the plug-in, keeps the running instance in a static field, logs warnings through the
 * platform log, and registers the test class and test method icons with the shared image registry.
 * The static instance is set only after the superclass start completes and cleared before the
 * superclass stop, so getDefault returns null outside that window.
 */
package com.sylerel.storyteller;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 * 
 */
public class StoryTellerPlugin extends AbstractUIPlugin {
	public static final String MESSAGE_RELATED_TESTS_NOT_AVAILABLE = "Related tests not available.";
	
	public static final String PLUGIN_ID = "com.sylerel.storyteller";
	
	public static final String TEST_CLASS_IMAGE_ID = "icons/test-class.gif";
	public static final String TEST_METHOD_IMAGE_ID = "icons/test-method.gif";
	public static final String RUN_IMAGE_ID = "icons/run.gif";

	private static StoryTellerPlugin plugin;

	public static StoryTellerPlugin getDefault() {
		return plugin;
	}

	/**
	 * Falls back to standard error when no instance is active, so warnings issued before start or
	 * after stop are still shown.
	 */
	public static void warn(String message) {
		StoryTellerPlugin instance = getDefault();
		if (instance != null) {
			ILog log = instance.getLog();
			log.log(new Status(IStatus.WARNING, PLUGIN_ID, message));
		} else {
			System.err.println(message);
		}
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	protected void initializeImageRegistry(ImageRegistry registry) {
		super.initializeImageRegistry(registry);
		// The icon path constants double as registry keys, so an image is later looked up by the
		// same path string it was loaded from.
		registry.put(TEST_CLASS_IMAGE_ID, createImageDescriptor(TEST_CLASS_IMAGE_ID));
		registry.put(TEST_METHOD_IMAGE_ID, createImageDescriptor(TEST_METHOD_IMAGE_ID));
	}

	private ImageDescriptor createImageDescriptor(String iconPath) {
		Bundle bundle = Platform.getBundle(PLUGIN_ID);
		URL imageURL = FileLocator.find(bundle, new Path(iconPath), null);
		return ImageDescriptor.createFromURL(imageURL);
	}
}
