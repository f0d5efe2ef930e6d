/*
 * Entry points that gather connection settings from the ClientConfig file, from a Properties
 * object, or from explicit arguments, then hand them to RmiClientManager.connect and print whether
 * the connection worked. The service name is also stored in RMIService, and the connect call reads
 * it back from there. When SSL is enabled, the keystore and truststore settings are copied into
 * the JVM-wide javax.net.ssl system properties before connecting, and the user name and password
 * are read and passed on as well. Without SSL, the credentials stay null.
 */
package mpi.rmi.client;

import java.util.Properties;

import mpi.rmi.base.authentication.Authentication;
import mpi.rmi.base.authentication.AuthenticationManager;
import mpi.rmi.base.connection.RMIService;
import mpi.rmi.client.conf.ClientConfig;

/**
 * Start the client using either the ClientConfig settings<br>
 * or explicitly given connection settings.
 * 
 */
public class StartClient
{

	/**
	 * Initialize the client using the ClientConfig settings.
	 */
	public static void start()
	{
		// get serviceName, should be eg: "rmiTestServer"
		RMIService.setName(ClientConfig.get(ClientConfig.serviceNameKey));
		// Boolean.parseBoolean gives false for a missing key or for any value other than "true" in
		// any case, so an absent setting means a plain connection.
		boolean useSsl = Boolean.parseBoolean(ClientConfig.get(ClientConfig.useSslKey));
		// get server ip
		String ip = ClientConfig.get(ClientConfig.remoteIpKey);
		// get server port
		int port = Integer.parseInt(ClientConfig.get(ClientConfig.remotePortKey));
		String user = null;
		String password = null;
		
		if (useSsl == true) {
			// set SSL keystores
			Properties prop = System.getProperties();
			prop.put("javax.net.ssl.trustStore", ClientConfig.get(ClientConfig.trustStoreKey));
			prop.put("javax.net.ssl.trustStorePassword", ClientConfig.get(ClientConfig.trustStorePasswordKey));
			prop.put("javax.net.ssl.keyStore", ClientConfig.get(ClientConfig.keyStoreKey));
			prop.put("javax.net.ssl.keyStorePassword", ClientConfig.get(ClientConfig.keyStorePasswordKey));
			System.setProperties(prop);
			// Credentials are read only in SSL mode; in plain mode null is passed for both.
			user = ClientConfig.get(ClientConfig.userNameKey);
			password = ClientConfig.get(ClientConfig.paswordKey);
			
		}
		// connect
		boolean connResult = RmiClientManager.connect(RMIService.getName(), ip, port, useSsl, user, password);
		if (connResult)
			System.out.println("Connected");
		else
			System.out.println("Failed to connect");
	}

	/**
	 * Start the connection to the server<br>
	 * Using a Properties object that gives the configuration.
	 * 
	 * @param props each key is an entry in the ClientConfig class.
	 */
	public static void start(Properties props)
	{
		// get serviceName, should be eg: "rmiTestServer"
		RMIService.setName(props.getProperty(ClientConfig.serviceNameKey));
		// As in the config-file variant, a missing or unrecognised useSsl value gives false.
		boolean useSsl = Boolean.parseBoolean(props.getProperty(ClientConfig.useSslKey));
		// get server ip
		String ip = props.getProperty(ClientConfig.remoteIpKey);
		// get server port
		int port = Integer.parseInt(props.getProperty(ClientConfig.remotePortKey));
		String user = null;
		String password = null;
		
		if(useSsl == true) {
			// set SSL keystores
			Properties sysprop = System.getProperties();
			sysprop.put("javax.net.ssl.trustStore", props.getProperty(ClientConfig.trustStoreKey));
			sysprop.put("javax.net.ssl.trustStorePassword", props.getProperty(ClientConfig.trustStorePasswordKey));
			sysprop.put("javax.net.ssl.keyStore", props.getProperty(ClientConfig.keyStoreKey));
			sysprop.put("javax.net.ssl.keyStorePassword", props.getProperty(ClientConfig.keyStorePasswordKey));
			System.setProperties(sysprop);
			
			// The user and password are also registered with AuthenticationManager here, besides
			// being passed on to connect.
			Authentication authentication = new Authentication(props.getProperty(ClientConfig.userNameKey), props.getProperty(ClientConfig.paswordKey));
			AuthenticationManager.register(authentication);
			user = props.getProperty(ClientConfig.userNameKey);
			password = props.getProperty(ClientConfig.paswordKey);
		}
		// connect
		boolean connResult = RmiClientManager.connect(RMIService.getName(), ip, port, useSsl, user, password);
		if (connResult)
			System.out.println("Connected");
		else
			System.out.println("Failed to connect");
	}

	
	/**
	 * Start the connection to the server
	 * 
	 * @param clientService The service name to look up.
	 * @param remoteServerName The address of the server.
	 * @param remotePort The port used to connect.
	 */
	public static void start(String clientService, String remoteServerName, int remotePort)
	{
		RMIService.setName(clientService);
		// This variant always uses a plain connection without credentials.
		boolean connResult = RmiClientManager.connect(clientService, remoteServerName, remotePort, false, null, null);
		if (connResult)
			System.out.println("Connected");
		else
			System.out.println("Failed to connect");
	}

}
