/*
 * Static holder of two names. Each setter replaces its value, and each getter returns null until
 * its setter has run.
 */
package mpi.rmi.base.connection;

/**
 * The service name of this process and the user name of its server.
 */
public class RMIService {

	private static String name = null;
	private static String serverName = null;

	public static void setName(String name) {
		RMIService.name = name;
	}

	public static String getName() {
		return name;
	}

	public static void setServerName(String serverName) {
		RMIService.serverName = serverName;
	}

	public static String getServerName() {
		return serverName;
	}

	private RMIService() {

	}
}
