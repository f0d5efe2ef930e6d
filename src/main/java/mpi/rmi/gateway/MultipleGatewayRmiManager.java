/*
 * Static front for one MultipleGatewayRmiServer held in a lazily created singleton. connect starts
 * that server, whose constructor registers the supplied credentials. registerClient then adds
 * outward links by id, reusing the credentials currently registered with AuthenticationManager,
 * and deregisterClient and checkConnection act on those links. Every operation other than connect
 * does nothing or returns false while no server is running, and stopRMIServer clears the server so
 * connect can start again.
 */
package mpi.rmi.gateway;

import java.rmi.RemoteException;

import mpi.rmi.base.authentication.Authentication;
import mpi.rmi.base.authentication.AuthenticationManager;
import mpi.rmi.client.RmiClientManager;

public class MultipleGatewayRmiManager {
	/**
	 * Null until connect succeeds and again after stopRMIServer; every other method checks it
	 * first.
	 */
	private MultipleGatewayRmiServer rmiServer; 
	private static MultipleGatewayRmiManager rmiManager;
	
	private static MultipleGatewayRmiManager getInstance() {
		if (rmiManager == null) {
			rmiManager = new MultipleGatewayRmiManager();
		}
		return rmiManager;
	}

	/**
	 * start the multiple gateway server
	 */
	public static boolean connect(String serviceName,
			int serverConnectPort, int serverCommunicatePort, 
			boolean useSslServer, String user, String password) {
		boolean success = false;
		System.out.println("Starting Multiple gateway server");
		success = MultipleGatewayRmiManager.startRMIServer(serviceName, serverConnectPort, 
				serverCommunicatePort, useSslServer, user, password);
		if (!success) {
			System.out.println("Failed to start Gateway server");
			// Also runs when a server already existed, because startRMIServer reports that case as
			// false.
			RmiClientManager.disconnect();
		}
		if (success) {
			System.out.println("Gateway RMI Server ready");
		}
		return success;
	}
	
	/**
	 * start the multiple gateway RMI server if it is not running yet
	 */
	private static boolean startRMIServer(String serviceName, 
			int serverConnectPort, int serverCommunicatePort, boolean useSslServer,
			String user, String password) {
		boolean success = false;
		try {
			if (MultipleGatewayRmiManager.getInstance().rmiServer == null) {
				MultipleGatewayRmiManager.getInstance().rmiServer = 
					new MultipleGatewayRmiServer(serviceName, serverConnectPort, 
							serverCommunicatePort, useSslServer, user, password);
				success = true;
			} else {
				System.out.println("RMI Server has already been initiated");
			}
		} catch (RemoteException re) {
			re.printStackTrace();
		}
		return success;
	}
	
	/**
	 * register server to the multiple gateway server
	 */
	public static boolean registerClient(String serviceId,
			String remoteIP, int remotePort) {
		if (MultipleGatewayRmiManager.getInstance().rmiServer != null) {
			// Credentials come from the authentication most recently registered with
			// AuthenticationManager, which the server constructor set during connect unless
			// something registered another since.
			Authentication authentication = AuthenticationManager.getAuthentication();
			String user = authentication.getUser();
			String password = authentication.getPassword();
			
			// Returns false when the remote side cannot be reached; any existing link with the
			// same id is replaced.
			return MultipleGatewayRmiManager.getInstance().rmiServer.registerClient(serviceId, 
					remoteIP, remotePort, user, password);
		}
		return false;
	}
	
	/**
	 * deregister server from the multiple gateway server
	 */
	public static void deregisterClient(String serviceId) {
		if (MultipleGatewayRmiManager.getInstance().rmiServer != null) {
			MultipleGatewayRmiManager.getInstance().rmiServer.deRegisterClient(serviceId);
		}
	}
	
	/**
	 * check if connection is available
	 */
	public static boolean checkConnection(String serverId) {
		if (MultipleGatewayRmiManager.getInstance().rmiServer != null) {
			return MultipleGatewayRmiManager.getInstance().rmiServer.checkConnection(serverId);
		}
		return false;
	}
	
	public static void stopRMIServer() {
		if (MultipleGatewayRmiManager.getInstance().rmiServer != null) {
			// Only the multiple gateway server is shut down here; its client links are dropped
			// inside its own shutdown.
			MultipleGatewayRmiManager.getInstance().rmiServer.shutdown();
			MultipleGatewayRmiManager.getInstance().rmiServer = null;
			System.out.println("Multi Gateway RmiServer has been stopped");
		}
	}
	private MultipleGatewayRmiManager() {
		
	}

}
