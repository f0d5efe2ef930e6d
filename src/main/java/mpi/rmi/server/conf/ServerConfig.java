/*
 * Serves server settings from a properties file that is read once, on the first call to get, from
 * ./conf/serverconfig.properties relative to the working directory. The key constants name the
 * entries other classes look up. Several of them are also copied into system properties by the
 * startup code.
 */
package mpi.rmi.server.conf;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class ServerConfig {

	public static final String passwordManagerFileKey="passwordManagerFile";
	public static final String serviceNameKey = "serviceName";
	public static final String connectionPortKey = "connectionPort";
	public static final String communicationPortKey = "communicationPort";
	public static final String useSslKey = "useSsl";
	public static final String trustStoreKey = "javax.net.ssl.trustStore";
	public static final String trustStorePasswordKey="javax.net.ssl.trustStorePassword";
	public static final String keyStoreKey="javax.net.ssl.keyStore";
	public static final String keyStorePasswordKey="javax.net.ssl.keyStorePassword";
	public static final String securityManagerKey="java.security.manager";
	public static final String securityPolicyKey="java.security.policy";
	public static final String user = "user";
	public static final String password="password";
	
	/**
	 * Returns null when the key is absent, which includes every key when loading failed.
	 */
	public static String get(String key){
		return getInstance().getProperty(key);
	}

	
	private static ServerConfig config = null;

	private static ServerConfig getInstance() {
		if (config == null)
			config = new ServerConfig();
		return config;
	}

	Properties configuration = null;

	private String path = "./conf/serverconfig.properties";

	private ServerConfig() {
		load();
	}

	/**
	 * Any failure, such as a missing file, is printed and replaced by an empty Properties, so
	 * later lookups return null instead of throwing.
	 */
	private void load() {
		File f = new File(path);
		try (FileInputStream in = new FileInputStream(f)) {
			configuration = new Properties();
			configuration.load(in);

		} catch (Exception e) {
			System.out.println("Failed to load configuration");
			e.printStackTrace();
			configuration = new Properties();
		}
	}

	private String getProperty(String key) {
		return configuration.getProperty(key);
	}
	

}
