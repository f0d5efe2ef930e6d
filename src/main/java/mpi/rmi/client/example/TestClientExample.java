/*
 * Demo program that connects using the config file, sends a HelloProcessorData message to the job
 * registered as "rmiTestServer", and prints either the reply message or the error that came back.
 */
package mpi.rmi.client.example;

import mpi.rmi.base.jobs.example.HelloProcessorData;
import mpi.rmi.client.RmiClientManager;
import mpi.rmi.client.StartClient;

/**
 * Test class to instantiate a client.
 * 
 */
public class TestClientExample
{
	public static void main(String[] args)
	{
		StartClient.start();
		// prepare data to send.
		// use public constructor to set a message.
		HelloProcessorData hpd = new HelloProcessorData("Hello Server 10");
		// This name is the example on the server as well, 
		// used to identify the app.
		String appName = "rmiTestServer";
		// use parse to send the message.
		if (RmiClientManager.isConnected())
		{
			// parse returns the deserialized reply object, so hpd now refers to the server's copy,
			// not the one sent.
			hpd = (HelloProcessorData) RmiClientManager.parse(appName, hpd);
			String output;
			if (hpd.getError() == null)
				output = hpd.getMessage();
			else
				output = hpd.getError();
			System.out.println(output);
		}
	}
}
