/*
 * Coordinates gateway startup and shutdown through a lazily created singleton that holds at most
 * one GatewayRmiServer. connect first registers the credentials and links outward as a client via
 * RmiClientManager. Only if that link succeeds does it export the gateway server, and a server
 * failure tears the client link down again. stopRMIServer reverses both steps, client first, and
 * clears the held server so a later connect can start a new one.
 */
package mpi.rmi.gateway;

import java.rmi.RemoteException;

import mpi.rmi.base.authentication.Authentication;
import mpi.rmi.base.authentication.AuthenticationManager;
import mpi.rmi.base.connection.RMIService;
import mpi.rmi.client.RmiClientManager;

public class GatewayRmiManager {	
	/**
	 * Null means no gateway server is running; startRMIServer and stopRMIServer both test it
	 * before acting.
	 */
	private GatewayRmiServer rmiServer; 
	private static GatewayRmiManager rmiManager;
	
	/**
	 * Creates the single manager on first use; every public method is static and reaches the
	 * server field through it.
	 */
	private static GatewayRmiManager getInstance() {
		if (rmiManager == null) {
			rmiManager = new GatewayRmiManager();
		}
		return rmiManager;
	}
	/**
	 * connect gateway to client, then start the gateway RMI server
	 */
	public static boolean connect(String clientServiceName,
			String remoteIP, int remotePort, boolean useSslClient, String user, String password,
			String serviceName, int serverConnectPort, int serverCommunicatePort, boolean useSslServer) {
		// The user name serves both as the RMI server name and, with the password, as the
		// registered authentication, all set before any connection attempt.
		RMIService.setServerName(user);
		Authentication authen = new Authentication(user, password);
		AuthenticationManager.register(authen);
		boolean success = false;
		success = RmiClientManager.connect(clientServiceName, remoteIP, remotePort, useSslClient, user, password, "gateway");
		if (success) {
			System.out.println("Starting gateway server");
			success = GatewayRmiManager.startRMIServer(serviceName, serverConnectPort, serverCommunicatePort, useSslServer);
			if (!success) {
				System.out.println("Failed to start Gateway server");
				RmiClientManager.disconnect();
			}
		} else {
			System.out.println("Gateway RMI failed to connect to client");
		}
		if (success) {
			System.out.println("Gateway RMI Server ready");
		}
		return success;
	}
	
	/**
	 * start the gateway RMI server if it is not running yet
	 */
	private static boolean startRMIServer(String serviceName, int serverConnectPort, int serverCommunicatePort, boolean useSslServer) {
		boolean success = false;
		try {
			// A second start while a server exists returns false without touching the running
			// server, so connect then disconnects the client link.
			if (GatewayRmiManager.getInstance().rmiServer == null) {
				GatewayRmiManager.getInstance().rmiServer = new GatewayRmiServer(serviceName, serverConnectPort, serverCommunicatePort, useSslServer);
				success = true;
			} else {
				System.out.println("RMI Server has already been initiated");
			}
		} catch (RemoteException re) {
			re.printStackTrace();
		}
		return success;
	}
	public static void stopRMIServer() {
		if (GatewayRmiManager.getInstance().rmiServer != null) {
			RmiClientManager.disconnect();
			GatewayRmiManager.getInstance().rmiServer.shutdown();
			GatewayRmiManager.getInstance().rmiServer = null;
			System.out.println("Gateway RmiServer has been stopped");
		}
	}

	private GatewayRmiManager() {
		
	}
	
	

}
