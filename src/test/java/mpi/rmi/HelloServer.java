/*
 * Starts a job server with HelloProcessor registered for HelloProcessorData. The four arguments
 * supply the service name, two ports and the policy file, instead of configuration files.
 */
package mpi.rmi;

import mpi.rmi.base.jobs.RmiJobManager;
import mpi.rmi.base.jobs.example.HelloProcessor;
import mpi.rmi.base.jobs.example.HelloProcessorData;
import mpi.rmi.server.nogui.StartServer;

/**
 * A job server without configuration files: serviceName connectionPort communicationPort policyFile.
 */
public class HelloServer {

	public static void main(String[] args) {
		// Registration has to come before start so that the first call already finds its
		// processor. The null message only supplies the class.
		RmiJobManager.registerProcessor(new HelloProcessor(), new HelloProcessorData(null));
		StartServer.start(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]), args[3]);
	}
}
