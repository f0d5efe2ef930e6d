/*
 * Starts the RMI server and hands control to the console, using either the serverconfig settings
 * or explicit arguments. Security manager and policy settings, plus the SSL key and trust store
 * settings when SSL is on, are copied into system properties before RmiManager.startRMIServer is
 * called. If startup fails or throws, the server is stopped and the process exits with status 0.
 * On success the constructor does not return until the console ends.
 */
package mpi.rmi.server.nogui;

import java.util.Properties;

import mpi.rmi.server.RmiManager;
import mpi.rmi.server.conf.ServerConfig;

public class RMINoGuiServerConnect {

	public RMINoGuiServerConnect() {
		String serviceName = ServerConfig.get(ServerConfig.serviceNameKey);
		boolean useSSL = Boolean.parseBoolean(ServerConfig.get(ServerConfig.useSslKey));
		// Both ports must be present as integers in the configuration, otherwise parseInt throws
		// before any property is set.
		int connectionPort = Integer.parseInt(ServerConfig.get(ServerConfig.connectionPortKey));
		int communicationPort = Integer.parseInt(ServerConfig.get(ServerConfig.communicationPortKey));



		String user = ServerConfig.get(ServerConfig.user);
		String password = ServerConfig.get(ServerConfig.password);

		Properties systemProps = System.getProperties();
		// properties only needed for ssl connection
		if(useSSL){
			systemProps.put(ServerConfig.trustStoreKey,ServerConfig.get(ServerConfig.trustStoreKey));		
			systemProps.put(ServerConfig.trustStorePasswordKey,ServerConfig.get(ServerConfig.trustStorePasswordKey));		
			systemProps.put(ServerConfig.keyStoreKey,ServerConfig.get(ServerConfig.keyStoreKey));		
			systemProps.put(ServerConfig.keyStorePasswordKey,ServerConfig.get(ServerConfig.keyStorePasswordKey));
		}
		
		systemProps.put(ServerConfig.securityManagerKey,ServerConfig.get(ServerConfig.securityManagerKey));		
		systemProps.put(ServerConfig.securityPolicyKey,ServerConfig.get(ServerConfig.securityPolicyKey));		
		// This is done before startRMIServer because the default SSL context reads the
		// javax.net.ssl store settings when it is first created.
		System.setProperties(systemProps);



		boolean connected = true;
		if (connected) {
			try {
				connected = RmiManager.startRMIServer(serviceName, connectionPort, communicationPort, useSSL, user, password);
			} catch (Exception e) {
				e.printStackTrace();
				connected = false;
			}
		}
		if (connected) {
			new RMINoGuiServerConsole().start();
		} else {
			System.out.println("Failed to start RMI GatewayPeer");
			RmiManager.stopRMIServer();
			System.out.println("Finished Shuting down System");
			System.exit(0);
		}
	}
	
	public RMINoGuiServerConnect(String serviceName, int connectionPort,
			int communicationPort, String policyFile) {

		// This variant never uses SSL. It sets an empty security manager value with the given
		// policy file and starts with the fixed user name "server" and a fixed password string.
		Properties systemProps = System.getProperties();

		systemProps.put(ServerConfig.securityManagerKey, "");
		systemProps.put(ServerConfig.securityPolicyKey, policyFile);
		
		System.setProperties(systemProps);



		boolean connected = true;
		if (connected) {
			try {
				connected = RmiManager.startRMIServer(serviceName, connectionPort, communicationPort, false, "server", "does not matter");
			} catch (Exception e) {
				e.printStackTrace();
				connected = false;
			}
		}
		if (connected) {
			new RMINoGuiServerConsole().start();
		} else {
			System.out.println("Failed to start RMI GatewayPeer");
			RmiManager.stopRMIServer();
			System.out.println("Finished Shuting down System");
			System.exit(0);
		}
	}


}
