/*
 * Static facade over RmiClientManager for the disambiguation client. connect opens the link with
 * the given credentials, setParseServiceId picks the target server, and parse sends an
 * AidaParsePackage there and casts the answer. The service id is shared static state, so
 * setParseServiceId has to run before parse.
 */
package mpi.aida.service;

import mpi.aida.service.rmi.AidaParsePackage;
import mpi.aida.service.rmi.AidaResultsPackage;
import mpi.rmi.client.RmiClientManager;

/**
 * Sends texts to the disambiguation service through RmiClientManager.
 */
public class AidaRMIClientManager {

	private static String parseServiceId = null;

	public static boolean connect(String serviceId, String ip, int port, String user, String password) {
		return RmiClientManager.connect(serviceId, ip, port, false, user, password);
	}

	/**
	 * @param serviceId the server that parse calls go to
	 */
	public static void setParseServiceId(String serviceId) {
		parseServiceId = serviceId;
	}

	public static boolean isConnected() {
		return RmiClientManager.isConnected();
	}

	public static AidaResultsPackage parse(AidaParsePackage input) {
		// If the answer is not null and is of any other type, this cast throws ClassCastException.
		return (AidaResultsPackage) RmiClientManager.parse(parseServiceId, input);
	}

	private AidaRMIClientManager() {

	}
}
