/*
 * Keeps at most one RmiServer in a lazily created singleton, so a repeated start is refused and
 * stop can be called any number of times.
 */
package mpi.rmi.server;

import java.rmi.RemoteException;

import mpi.rmi.base.authentication.Authentication;
import mpi.rmi.base.authentication.AuthenticationManager;
import mpi.rmi.base.connection.RMIService;

public class RmiManager {
	
	private static RmiManager rmiManager;
	
	private static RmiManager getInstance() {
		if (rmiManager == null)
			rmiManager = new RmiManager();
		return rmiManager;
	}
	private RmiServer rmiServer;
	private RmiManager() {
		
	}

	public static boolean startRMIServer(String serviceName, int connectPort, int communicatePort){
		// Plain connections without credentials: user and password are passed as null.
		return startRMIServer(serviceName, connectPort, communicatePort, false, null, null);
	}
	
	public static boolean startRMIServer(String serviceName, int connectPort, int communicatePort, boolean ssl, String user, String password){
		// The server name and the authentication are registered before the existing-server check,
		// so they are set even when the start is refused and false is returned.
		RMIService.setServerName(user);
		Authentication authen = new Authentication(user, password);
		AuthenticationManager.register(authen);
		boolean success = false;
		try{
			if (getInstance().rmiServer == null){
				getInstance().rmiServer = new RmiServer(serviceName, connectPort, communicatePort, ssl);
				success = true;
			}else{
				System.out.println("RMI Server has already been initiated");
			}
		}catch(RemoteException re){
			re.printStackTrace();
		}
		return success;
	}
	
	public static void stopRMIServer(){
		if (getInstance().rmiServer != null){
			getInstance().rmiServer.shutdown();
			// Clearing the field lets a later start create a new server.
			getInstance().rmiServer = null;
			System.out.println("RmiServer has been stopped");
		}
	}
}
