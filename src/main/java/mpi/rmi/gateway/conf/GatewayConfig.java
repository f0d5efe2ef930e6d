/*
 * Holds the gateway settings in a singleton that is created lazily. It reads one properties file
 * on first use and answers every later lookup from memory. The SSL and security key constants
 * reuse the standard JVM system property names, so their values can be copied straight into the
 * system properties. setPath only has an effect if it runs before the first get, because the file
 * is read once in the constructor and never reloaded.
 */
package mpi.rmi.gateway.conf;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class GatewayConfig {
	
	
	// client to gateway properties
	public final static String serviceNameKey = "serviceName";
	public final static String clientServiceNameKey = "clientServiceName";
	public final static String remoteIpKey = "remoteIP";
	public final static String remotePortKey = "remotePort";
	public final static String connectionPortKey = "connectionPort";
	public final static String communicationPortKey = "communicationPort";
	public final static String useSslClientKey = "useSslClient";
	public final static String useSslServerKey = "useSslServer";
	public final static String trustStoreKey = "javax.net.ssl.trustStore";
	public final static String trustStorePasswordKey = "javax.net.ssl.trustStorePassword";
	public final static String keyStoreKey = "javax.net.ssl.keyStore";
	public final static String keyStorePasswordKey = "javax.net.ssl.keyStorePassword";
	public final static String securityManagerKey = "java.security.manager";
	public final static String securityPolicyKey = "java.security.policy";
	public final static String gatewayUser = "gatewayUser";
	public final static String gatewayPassword = "gatewayPassword";
	
	/**
	 * Created by the first get and never rebuilt, so a path set after that point is not read.
	 */
	private static GatewayConfig config = null;

	public static String get(String key) {
		return getInstance().getProperty(key);
	}

	private static GatewayConfig getInstance() {
		if (config == null)
			config = new GatewayConfig();
		return config;
	}
	
	Properties configuration = null;
	
	public static void setPath(String path) {
		GatewayConfig.path = path;
	}
	private static String path = "./conf/gatewayconfig.properties"; // for main setting
	
	private GatewayConfig() {
		load();
	}
	
	/**
	 * Any failure, such as a missing file, leaves an empty Properties, so every later lookup
	 * returns null instead of throwing.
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
