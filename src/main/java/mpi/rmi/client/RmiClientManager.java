/*
 * Static front end holding one shared RmiClient. The connect overloads only store settings in
 * static fields and then call isConnected, which builds the client on first use and checks its
 * connection. The stored settings are read only when getInstance creates a new client, so once an
 * instance exists they take effect only after disconnect has dropped it. The parse methods forward
 * to the shared client, which reconnects by itself when its connection was lost.
 */
package mpi.rmi.client;

import mpi.rmi.base.authentication.Authentication;
import mpi.rmi.base.jobs.ProcessorData;

/**
 * overlay class (singleton) for RmiClient
 * 
 */
public class RmiClientManager {
	private static RmiClient rmiClientOverlay;
	// set by connect
	private static String clientServiceName = null;
	private static String rmiIP = null;
	private static int rmiPort = -1;
	private static boolean useSSL = false;
	private static String user = null;
	private static String password = null;
	/**
	 * Default description; the overloads without a description argument pass the current value of
	 * this field, so a description stored by an earlier connect carries over.
	 */
	private static String description = "local client";
	
	/**
	 * used to startup and connect RmiClient
	 * @param rmiServerId
	 * @param ip
	 * @param port
	 */
	public static boolean connect( String rmiServerId, String ip, int port)
	{
		// Plain connection: no SSL and null credentials.
		return connect( rmiServerId, ip, port, false, null, null, description);
	}
	
	/**
	 * used to startup and connect RmiClient
	 * @param rmiServerId
	 * @param ip
	 * @param port
	 */
	public static boolean connect( String rmiServerId, String ip, int port, String description)
	{
		return connect( rmiServerId, ip, port, false, null, null, description);
	}
	
	/**
	 * used to startup and connect RmiClient with ssl
	 * @param rmiServerId service name of the rmiServer
	 * @param ip
	 * @param port
	 */
	public static boolean connect( String rmiServerId, String ip, int port, boolean useSSL, String user, String password)
	{
		return connect( rmiServerId, ip, port, useSSL, user, password, description);
	}
	/**
	 * used to startup and connect RmiClient with ssl
	 * @param rmiServerId service name of the rmiServer
	 * @param ip
	 * @param port
	 * @return true if connected
	 */
	public static boolean connect( String rmiServerId, String ip, int port, boolean useSSL, String user, String password, String description)
	{
		clientServiceName = rmiServerId;
		rmiIP = ip;
		rmiPort = port;
		RmiClientManager.useSSL = useSSL;
		RmiClientManager.user = user;
		RmiClientManager.password = password;
		RmiClientManager.description = description;
		return isConnected();
	}
	
	/**
	 * Get RmiClient singleton instance<br>
	 * If not exists create new instance of RmiClient<br>
	 * if rmiClient is not connected try to connect
	 */
	private static RmiClient getInstance()
	{
		// The result of connectRMI is ignored here; a failed first connect leaves the client
		// disconnected, and its own methods retry on the next call.
		if( rmiClientOverlay == null )
		{
			rmiClientOverlay = new RmiClient( clientServiceName, rmiIP, rmiPort, useSSL, user, password, description );
			rmiClientOverlay.connectRMI();
		}

		return rmiClientOverlay;
	}
	
	/**
	 * destroy the rmiClient Instance
	 */
	public static void disconnect( )
	{
		// Nothing is closed; only the reference is dropped, so the next call builds a fresh client
		// from the stored settings.
		rmiClientOverlay = null;
		
	}
	/**
	 * try to parse data using rmi
	 * @param serverId unique serverId
	 * @param input
	 * @return the processed data
	 */
	public static ProcessorData parse( String serverId, ProcessorData input )
	{
		return getInstance().parseRMI( serverId, input);
	}
	
	public static byte[] parse( Authentication authentication, String serverId, byte input[] )
	{
		return getInstance().parseRMI( authentication, serverId, input);
	}
	
	/**
	 * Verify of the connection still holds
	 * @return true if still connected
	 */
	public static boolean isConnected()
	{
		return getInstance().verifyConnection();
	}
}
