/*
 * Starts the gateway, which then blocks reading console commands until exit, quit or end of input.
 */
package mpi.rmi.gateway.example;

import mpi.rmi.gateway.nogui.StartGatewayServer;

public class TestGatewayExample {

	public static void main(String[] args) {
		// to start the gateway connection
		StartGatewayServer.start();
		
		// to stop the gateway
		// call RmiManager.stopRMIServer();
	}

}
