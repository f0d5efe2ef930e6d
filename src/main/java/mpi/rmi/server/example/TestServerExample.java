/*
 * Starts an example server. It registers the hello processor, installs the file-based password
 * manager, then starts the server, which blocks in the console until exit.
 */
package mpi.rmi.server.example;

import mpi.rmi.base.jobs.RmiJobManager;
import mpi.rmi.base.jobs.example.HelloProcessor;
import mpi.rmi.base.jobs.example.HelloProcessorData;
import mpi.rmi.server.connection.FilePasswordManager;
import mpi.rmi.server.connection.PasswordManager;
import mpi.rmi.server.nogui.StartServer;

public class TestServerExample {

	public static void main(String[] args) {
		RmiJobManager.registerProcessor(new HelloProcessor(), new HelloProcessorData(null));
		
		PasswordManager.registerPasswordManager(new FilePasswordManager());
		StartServer.start();
	}
	
	
}
