/*
 * Reads every gateway setting and publishes the SSL and security settings as JVM system
 * properties. It then asks GatewayRmiManager to connect the client side and start the server side
 * in one call. On success, control passes to the console loop, which does not return. On failure,
 * the RMI server is stopped and the process exits. All of this work happens in the constructor, so
 * creating the object is what starts the gateway.
 */
package mpi.rmi.gateway.nogui;

import java.util.Properties;

import mpi.rmi.gateway.GatewayRmiManager;
import mpi.rmi.gateway.conf.GatewayConfig;
import mpi.rmi.server.RmiManager;

public class RMINoGuiGatewayConnect {

	public RMINoGuiGatewayConnect() {
		String serviceName = GatewayConfig.get(GatewayConfig.serviceNameKey);
		String clientServiceName = GatewayConfig.get(GatewayConfig.clientServiceNameKey);
		String remoteIP = GatewayConfig.get(GatewayConfig.remoteIpKey);
		// A missing port key makes parseInt throw NumberFormatException here, while a missing SSL
		// flag is read as false by parseBoolean.
		int remotePort = Integer.parseInt(GatewayConfig.get(GatewayConfig.remotePortKey));
		boolean useSslClient = Boolean.parseBoolean(GatewayConfig.get(GatewayConfig.useSslClientKey));
		int connectionPort = Integer.parseInt(GatewayConfig.get(GatewayConfig.connectionPortKey));
		int communicationPort = Integer.parseInt(GatewayConfig.get(GatewayConfig.communicationPortKey));
		boolean useSslServer = Boolean.parseBoolean(GatewayConfig.get(GatewayConfig.useSslServerKey));
		
		
		Properties systemProps = System.getProperties();
		String user = null;
		String password = null;
		// The key and trust stores and the gateway credentials are copied only when either side
		// uses SSL; otherwise user and password stay null.
		if (useSslClient || useSslServer) {
			systemProps.put(GatewayConfig.trustStoreKey, GatewayConfig.get(GatewayConfig.trustStoreKey));
			systemProps.put(GatewayConfig.trustStorePasswordKey, GatewayConfig.get(GatewayConfig.trustStorePasswordKey));
			systemProps.put(GatewayConfig.keyStoreKey, GatewayConfig.get(GatewayConfig.keyStoreKey));
			systemProps.put(GatewayConfig.keyStorePasswordKey, GatewayConfig.get(GatewayConfig.keyStorePasswordKey));
			user = GatewayConfig.get(GatewayConfig.gatewayUser);
			password = GatewayConfig.get(GatewayConfig.gatewayPassword);
		}
		
		// These two are copied unconditionally, and Properties rejects null values, so a missing
		// key throws NullPointerException here.
		systemProps.put(GatewayConfig.securityManagerKey, GatewayConfig.get(GatewayConfig.securityManagerKey));
		systemProps.put(GatewayConfig.securityPolicyKey, GatewayConfig.get(GatewayConfig.securityPolicyKey));
		System.setProperties(systemProps);
		
		boolean connected = true;
		if (connected) {
			try {
				connected = GatewayRmiManager.connect(
						clientServiceName,
						remoteIP, remotePort,
						useSslClient,
						user,
						password,
						serviceName,
						connectionPort,
						communicationPort,
						useSslServer);
			} catch (Exception e) {
				e.printStackTrace();
				connected = false;
			}
		}
		
		
		
		
		if (connected)
			new RMINoGuiGatewayConsole().start();
		
		else {
			System.out.println ("Failed to start RMI GatewayPeer");
			RmiManager.stopRMIServer();
			System.out.println ("Finished Shuting down System");
			System.exit(0);
		}
	}

}
