/*
 * Blocks reading commands from standard input one line at a time until exit, quit or end of input.
 * It then stops the RMI server and the job manager and ends the process with System.exit(0). Any
 * other command is only echoed.
 */
package mpi.rmi.server.nogui;

import java.io.IOException;
import java.io.InputStream;

import mpi.rmi.base.jobs.RmiJobManager;
import mpi.rmi.server.RmiManager;

public class RMINoGuiServerConsole {

	public void start() {
		System.out.println("running");
		 InputStream in = System.in;
		 int c = 1;
		 String command = "";
		 try {
		while (true) {
		 System.out.flush();
		 System.out.print("Wait for command> ");
		System.out.flush();
		 StringBuffer sb = new StringBuffer(20);
		 // Reads byte by byte up to the newline, so only single-byte characters come through
		 // intact.
		 while ((c = in.read()) >= 0 && c != '\n')
		 sb.append((char) c);
		 command = sb.toString().trim();
		 System.out.println("Got input: " + command);
		 if (c < 0 || command.equalsIgnoreCase("exit") ||
		 command.equalsIgnoreCase("quit")) {
		 System.out.println("Shuting down System");
		 break;
		 }
		 
		}
		} catch (IOException e) {
			e.printStackTrace();
		}
		RmiManager.stopRMIServer();
		RmiJobManager.shutdown();
		System.out.println("Finished Shuting down System");
		System.exit(0);

	}

}
