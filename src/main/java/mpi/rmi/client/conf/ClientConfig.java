/*
 * Lazily loads a properties file the first time a value is requested and caches it in a static
 * singleton. If loading fails, the configuration is an empty Properties, so every lookup then
 * returns null instead of throwing. The key constants are the property names in that file; the
 * four SSL keys equal the JVM system property names that StartClient sets.
 */
package mpi.rmi.client.conf;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Configuration for a client. All keys for configuration are given.
 * They can be used to extract values.
 * 
 */
public class ClientConfig
{
	public static final String serviceNameKey = "serviceName";
	public static final String remoteIpKey = "remoteIP";
	public static final String remotePortKey = "remotePort";
	public static final String useSslKey = "useSsl";
	public static final String trustStoreKey = "javax.net.ssl.trustStore";
	public static final String trustStorePasswordKey = "javax.net.ssl.trustStorePassword";
	public static final String keyStoreKey = "javax.net.ssl.keyStore";
	public static final String keyStorePasswordKey = "javax.net.ssl.keyStorePassword";
	public static final String userNameKey = "user";
	public static final String paswordKey = "password";
	private static ClientConfig config = null;
	
	/**
	 * Extract one value from the config.
	 * 
	 * @param key one of the above keys.
	 * @returns String a single value as above.
	 */
	public static String get(String key)
	{
		return getInstance().getProperty(key);
	}
	
	/**
	 * Get access to this static class
	 * @returns ClientConfig this
	 */
	private static ClientConfig getInstance()
	{
		// Created on first use only; later calls reuse the same loaded values.
		if(config == null)
			config = new ClientConfig();
		return config;
	}
	
	Properties configuration = null;
	
	/**
	 * Construction loads the config.
	 */
	private ClientConfig()
	{
		// Field initializers run before this constructor body, so path is already set here, and
		// the configuration = null initializer cannot overwrite what load assigns.
		load();
	}
	
	/**
	 * Hard coded string to the resources.
	 */
	private String path = "./conf/clientconfig.properties";
	
	/**
	 * Load the configuration from the path
	 */
	private void load()
	{
		File f = new File(path);
		try (FileInputStream in = new FileInputStream(f))
		{
			configuration = new Properties();
			configuration.load(in);
		}
		catch(Exception e)
		{
			System.out.println("Failed to load configuration");
			e.printStackTrace();
			// Fall back to empty properties so get returns null for every key instead of failing
			// later on a null configuration.
			configuration = new Properties();
		}
	}
	
	/**
	 * Extract the property by the given key
	 * @param key
	 * @return the related value.
	 */
	private String getProperty(String key)
	{
		return configuration.getProperty(key);
	}
	
}
