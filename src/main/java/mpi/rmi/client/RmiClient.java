/*
 * Client side of a remote job call. It looks up a ReceiveMessageInterface stub in an RMI registry,
 * over an SSL socket factory that carries the credentials when SSL is on, and sends serialized
 * ProcessorData or raw bytes to a named server job. The connected flag ties the methods together:
 * connectRMI sets it, every call path reconnects when it is false, and any failed remote call
 * clears it so the next call retries the lookup. The constructor registers the credentials with
 * AuthenticationManager before any connection is made.
 */
package mpi.rmi.client;

import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import mpi.rmi.base.authentication.Authentication;
import mpi.rmi.base.authentication.AuthenticationManager;
import mpi.rmi.base.connection.ReceiveMessageInterface;
import mpi.rmi.base.connection.Serializer;
import mpi.rmi.base.connection.SslAuthClientSocketFactory;
import mpi.rmi.base.jobs.ErrorMessageData;
import mpi.rmi.base.jobs.ProcessorData;

/**
 * Class implementing client side RMI.
 * 
 */
public class RmiClient
{
	private String ipAddress;
	private int port;
	private boolean useSSL = false;

	// set by connectRMI
	private boolean connected = false;
	private String serviceName = null;
	private String description = null;

	private ReceiveMessageInterface receivedMessage;
	private Authentication authentication = null;

	public RmiClient(String serviceName, String ipAddress, int port, boolean useSSL, String user, String password,
			String description)
	{
		this.ipAddress = ipAddress;
		this.port = port;
		this.useSSL = useSSL;
		this.serviceName = serviceName;
		authentication = new Authentication(user, password);
		AuthenticationManager.register(authentication);
		this.description = description;
	}

	/**
	 * Set-up connection with rmi server. If it returns true you can use
	 * parseRmi method
	 * @return true if succesful
	 */
	public boolean connectRMI()
	{
		// Reset first so that every exception path below leaves the client marked disconnected; a
		// null address returns false without contacting a registry.
		connected = false;
		if (ipAddress == null)
			return connected;
		try
		{
			System.out.println("Trying to connect to " + ipAddress + ", " + port + " with servicename: "
					+ serviceName);
			Registry registry = null;
			if (useSSL == true) {
				registry = LocateRegistry.getRegistry(ipAddress, port,
					new SslAuthClientSocketFactory(authentication));
			} else {
				registry = LocateRegistry.getRegistry(ipAddress, port);
			}
			// LocateRegistry.getRegistry only builds a local reference, so the lookup and the
			// checkConnection call are the first real round trips that prove the server is
			// reachable.
			receivedMessage = (ReceiveMessageInterface) registry.lookup(serviceName);
			receivedMessage.checkConnection();
			
			connected = true;
			System.out.println("Connected to " + ipAddress + ", " + port + " with servicename: "
					+ serviceName);
		} catch (ConnectIOException e)
		{
			// Authentication failures arrive as a ConnectIOException whose message holds this
			// marker; only the text from the marker onward is printed, otherwise the full stack
			// trace is.
			int i = e.getMessage().indexOf("AUTHENTICATION:");
			if (i > 0)
			{
				System.out.println(e.getMessage().substring(i));
			}
			else
			{
				e.printStackTrace();
			}
		}
		catch (RemoteException e)
		{
			System.out.println("Failed to connect: " + e.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return connected;
	}

	/**
	 * Try to parse data using rmi. serverId selects the server job that
	 * handles the data.
	 * @param serverId id of the server job
	 * @param inputData
	 * @return the processed data
	 */
	public ProcessorData parseRMI(String serverId, ProcessorData inputData)
	{
		if (connected == false)
			connectRMI();
		if (connected == false) {
			return null;
		}

		try
		{
			byte data[] = Serializer.serialize(inputData);
			byte output[] = null;
			try
			{
				output = receivedMessage.parse(authentication, serverId, data);
			} catch (Exception e)
			{
				// Clear the flag so the next call looks the service up again, then rethrow so the
				// outer catch prints the error and the method returns null.
				connected = false;
				throw e;
			}

			inputData = (ProcessorData) Serializer.deserialize(output);
			// The server reports failure by returning ErrorMessageData; both that and a null
			// result are turned into an exception here, so the caller only ever sees null for a
			// failed call.
			if (inputData == null || inputData instanceof ErrorMessageData)
			{
				String errorStr = "return result was null";
				if (inputData != null)
				{
					errorStr = ((ErrorMessageData) inputData).getError();
				}
				throw new Exception(errorStr);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			inputData = null;
		}
		return inputData;
	}

	/**
	 * Byte-level variant that forwards the payload without deserializing it. On failure it returns
	 * a serialized ErrorMessageData instead of null, except after a non-connection exception,
	 * where errorData is still null and that null is what gets serialized.
	 */
	public byte[] parseRMI(Authentication authentication, String serverId, byte[] data)
{
	if (connected == false)
	{
		connectRMI();
	}
	ErrorMessageData errorData = null;

	if (connected == true)
	{
		try
		{
			return receivedMessage.parse(authentication, serverId, data);
		} catch (ConnectException e2)
		{
			// connection lost: mark as disconnected and report the error
			errorData = new ErrorMessageData();
			connected = false;
			errorData.setError("Error at " + description + ",connection closed due to: " + e2.getClass().getName());
		} catch (Exception e)
		{
			connected = false;
			e.printStackTrace();
		}
	}
	else
	{
		errorData = new ErrorMessageData();
		connected = false;
		errorData.setError("Error at " + description + " It cannot connect");
	}
	try
	{
		return Serializer.serialize(errorData);
	} catch (Exception e)
	{
		// An empty array is the last fallback when even the error message cannot be serialized.
		return new byte[]{};
	}
}

	/**
	 * Verify of the connection still holds
	 * @return true if still connected
	 */
	public boolean verifyConnection()
	{
		// Reconnect first if needed, then probe the live stub; any exception from the probe marks
		// the client disconnected.
		if (!connected)
			connectRMI();
		if (connected)
		{
			try
			{
				receivedMessage.checkConnection();
			} catch (Exception e)
			{
				connected = false;
			}
		}
		return connected;
	}
}
