/*
 * Gateway that serves many targets at once: it exports itself like the single gateway but also
 * keeps a map from server id to RmiClient links. Each incoming parse call is first checked by
 * PasswordManager against the requested server id. It is then either processed locally through
 * RmiJobManager, when the id equals this service's own name, or forwarded to the matching link.
 * Failures of any kind come back as a serialized ErrorMessageData rather than an exception, and
 * shutdown unbinds the service and empties the map.
 */
package mpi.rmi.gateway;

import java.net.InetAddress;
import java.net.Socket;
import java.rmi.RMISecurityManager;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Iterator;

import mpi.rmi.base.authentication.Authentication;
import mpi.rmi.base.authentication.AuthenticationManager;
import mpi.rmi.base.connection.ClientSocketFactory;
import mpi.rmi.base.connection.RMIService;
import mpi.rmi.base.connection.ReceiveMessageInterface;
import mpi.rmi.base.connection.Serializer;
import mpi.rmi.base.connection.SslAuthClientSocketFactory;
import mpi.rmi.base.jobs.ErrorMessageData;
import mpi.rmi.base.jobs.ProcessorData;
import mpi.rmi.base.jobs.RmiJobManager;
import mpi.rmi.client.RmiClient;
import mpi.rmi.server.connection.PasswordManager;
import mpi.rmi.server.connection.ServerSocketFactory;
import mpi.rmi.server.connection.SslAuthServerSocketFactory;
import mpi.rmi.server.connection.UserGatewayAuthenticationData;
import mpi.rmi.server.connection.UserGatewayAuthenticationProcess;

public class MultipleGatewayRmiServer extends UnicastRemoteObject implements
		ReceiveMessageInterface {

	private static final long serialVersionUID = 2228830526916387173L;
	private int connectPort;
	private boolean useSSL;
	/**
	 * Keyed by service id; assigned only at the end of a constructor that otherwise throws, so it
	 * is non-null on any constructed object.
	 */
	private HashMap<String, RmiClient> rmiClients = null;
	private RMIClientSocketFactory csf = null;
	private RMIServerSocketFactory ssf = null;
	private String user = null;
	private String password = null;
	private String serviceName = null;

	public MultipleGatewayRmiServer(String serviceName, int connectPort,
			int communicatePort, boolean useSSL, String user, String password)
			throws RemoteException {

		super();
		this.user = user;
		this.password = password;
		this.serviceName = serviceName;
		// Sets the process-wide RMIService name and server name and registers the credentials, so
		// the manager's later registerClient calls can read them back from AuthenticationManager.
		RMIService.setName(this.serviceName);
		RMIService.setServerName(this.user);
		Authentication authen = new Authentication(this.user, this.password);
		AuthenticationManager.register(authen);
		this.connectPort = connectPort;
		this.useSSL = useSSL;

		// ip address
		String thisAddress = null;
		InetAddress localAddress = null;

		try {
			// Same address discovery as the single gateway: the outward interface via port 80 to
			// an outside host, else the local host address, else the constructor throws.
			Socket temp = new Socket("yahoo.com", 80);
			localAddress = temp.getLocalAddress();
			temp.close();
		} catch (Exception e) {
			try {
				localAddress = InetAddress.getLocalHost();
			} catch (Exception ee) {
				localAddress = null;
			}
		}

		if (localAddress != null) {
			thisAddress = localAddress.getHostAddress();
			System.out.println("RMI Multiple Gateway Server will be using ipaddress:"
					+ thisAddress
					+ ", and ports:"
					+ this.connectPort
					+ ", "
					+ communicatePort
					+ ", and"
					+ " ssl is "
					+ useSSL
					+ ", with serviceName " + RMIService.getName());

			// RMI sockets
			if (System.getSecurityManager() == null) {
				System.setSecurityManager(new RMISecurityManager());
			}

			// REGISTER authentication with userGateways
			if (this.useSSL) {
				// register authentication process
				RmiJobManager.registerProcessor(new UserGatewayAuthenticationProcess(),
						new UserGatewayAuthenticationData(null, null));
				csf = new SslAuthClientSocketFactory();
				ssf = new SslAuthServerSocketFactory();
			} else {
				csf = new ClientSocketFactory();
				ssf = new ServerSocketFactory();
			}

			// Undoes the anonymous-port export done by the superclass constructor so the object
			// can be re-exported on the communicate port with the chosen factories.
			unexportObject(this, true);

			Remote stub = UnicastRemoteObject.exportObject(this,
					communicatePort, csf, ssf);

			Registry storeRegistry = null;
			// Whether or not creation succeeds, the lookup below gets a handle to whatever
			// registry serves the port.
			try {
				if (useSSL) {
					storeRegistry = LocateRegistry.createRegistry(
							this.connectPort,
							new SslAuthClientSocketFactory(),
							new SslAuthServerSocketFactory());
				} else {
					storeRegistry = LocateRegistry
							.createRegistry(this.connectPort);
				}
			} catch (ExportException e) {
				// registry already exists on this port
			}

			Registry registry = null;
			if (useSSL) {
				registry = LocateRegistry.getRegistry(null, this.connectPort,
						new SslAuthClientSocketFactory());
			} else {
				registry = LocateRegistry.getRegistry(null, this.connectPort);
			}

			registry.rebind(RMIService.getName(), stub);
			if (storeRegistry != null) {
				System.out.println("storeRegistry created");
			}
			System.out.println("RMI Gateway Server bound in registry");
			rmiClients = new HashMap<String, RmiClient>();
		} else {
			System.out.println("failed to get local ip for RMI Server");
			throw new RemoteException("failed to get local ip for RMI Server");
		}
	}

	@Override
	public byte[] parse(Authentication authentication, String serverId,
			byte[] input) throws RemoteException {
		ErrorMessageData error = null;

		// check authentication
		if (PasswordManager.checkServerId(authentication, serverId)) {
			// Reached only when PasswordManager accepts the user for this id. Example: with
			// service name mg and one link a, id mg runs the job here, a is forwarded, and b
			// yields the error "multiple gateway does not contain key b".
			try {
				// process
				if (RMIService.getName().equals(serverId)) {
					// if parse to server
					return parse(input);
				} else if (rmiClients.containsKey(serverId)) {
					// if parse to client
					RmiClient client = rmiClients.get(serverId);
					// Authentication, id and payload are passed unchanged to the downstream link,
					// whose reply is returned as is.
					return client.parseRMI(authentication, serverId, input);
				} else {
					// return data
					error = new ErrorMessageData();
					error.setError("multiple gateway does not contain key "
							+ serverId);
				}
			} catch (Exception e) {
				// Any exception from local processing or forwarding becomes an error that names
				// only the exception class.
				error = new ErrorMessageData();
				error.setError("multiple gateway has thrown an exception "
						+ e.getClass().getName());
			}
		} else {
			error = new ErrorMessageData();
			error.setError(authentication.getUser()
					+ " user does not have access to " + serverId);
		}

		// process errors
		byte[] output = null;
		try {
			// If even the error cannot be serialized, an empty array is returned, so callers must
			// treat a zero-length reply as failure.
			output = Serializer.serialize(error);
		} catch (Exception e) {
			output = new byte[0];
		}
		return output;
	}

	private byte[] parse(byte[] input) throws RemoteException {
		// process the job locally
		ProcessorData data = null;
		try {
			// The input must deserialize to ProcessorData; RmiJobManager.process returns the reply
			// object that is serialized back.
			data = (ProcessorData) Serializer.deserialize(input);
			data = RmiJobManager.process(data);
		} catch (Exception e) {
			// If deserialization failed, data is null and a fresh ErrorMessageData carries the
			// message; if processing failed, the error is set on the deserialized request itself,
			// so the reply keeps its type.
			if (data == null) {
				data = new ErrorMessageData();
			}
			data.setError("Error at MG Server; " + e.getClass().getName());
		}
		// return output
		byte[] output = null;
		try {
			output = Serializer.serialize(data);
		} catch (Exception e) {
			output = new byte[0];
		}
		return output;
	}

	public void shutdown() {
		try {
			Registry registry = null;
			if (useSSL) {
				registry = LocateRegistry.getRegistry(null, connectPort,
						new SslAuthClientSocketFactory());
			} else {
				registry = LocateRegistry.getRegistry(null, connectPort);
			}
			registry.unbind(RMIService.getName());
			unexportObject(this, true);

			// remove clients
			Iterator<String> iter = rmiClients.keySet().iterator();
			while (iter.hasNext()) {
				iter.next();
				iter.remove();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void checkConnection() throws RemoteException {
	}

	/**
	 * Check if connection is available to serverId
	 */
	public boolean checkConnection(String serverId) {
		// False for unknown ids; otherwise the link's own verifyConnection result.
		if (rmiClients.containsKey(serverId)) {
			RmiClient client = rmiClients.get(serverId);
			return client.verifyConnection();
		} else {
			return false;
		}
	}

	/**
	 * remove the connection to serverId
	 */
	public void removeConnection(String serverId) {
		// Does nothing for ids that are not registered.
		if (rmiClients.containsKey(serverId)) {
			rmiClients.remove(serverId);
		}
	}

	/**
	 * get the id's of all of the clients
	 */
	public Iterator<String> getIds() {
		// Iterates the live key set: removing through the iterator drops that link, and changing
		// the map by other means during iteration makes the iterator throw
		// ConcurrentModificationException on a best-effort basis.
		return rmiClients.keySet().iterator();
	}

	/**
	 * register the client to the multiple gateway server
	 */
	public boolean registerClient(String serviceId, String remoteIP,
			int remotePort, String user, String password) {
		// The old link under this id is dropped before connecting, so a failed re-registration
		// leaves no link for that id.
		if (rmiClients.containsKey(serviceId)) {
			rmiClients.remove(serviceId);
		}
		RmiClient client = new RmiClient(serviceId, remoteIP, remotePort,
				false, user, password, "Multiple Gateway");
		// The link connects and is verified before use; only a verified link enters the map.
		client.connectRMI();
		boolean isConnected = client.verifyConnection();
		if (isConnected) {
			rmiClients.put(serviceId, client);
		}
		return isConnected;
	}

	/**
	 * deregister the client
	 */
	public void deRegisterClient(String serviceId) {
		// Does nothing for ids that are not registered.
		if (rmiClients.containsKey(serviceId)) {
			rmiClients.remove(serviceId);
		}
	}
}
