/*
 * Starts the gateway; the constructor call connects and then runs the console.
 */
package mpi.rmi.gateway.nogui;

public class StartGatewayServer {

	public static void start() {
		new RMINoGuiGatewayConnect();
	}

}
