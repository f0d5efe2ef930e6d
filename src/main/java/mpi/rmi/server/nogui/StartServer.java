/*
 * Entry points that start the server from configuration or from explicit settings; both block
 * until the console shuts down.
 */
package mpi.rmi.server.nogui;

public class StartServer {

	public static void start() {
		new RMINoGuiServerConnect();

		
	}

	public static void start(String serviceName, int connectionPort, int communicationPort,
			String policyFile) {
		new RMINoGuiServerConnect(serviceName, connectionPort, communicationPort, policyFile);
	}

}
