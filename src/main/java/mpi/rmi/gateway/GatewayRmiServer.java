/*
 * Remote endpoint of the single gateway. It exports itself on the communicate port, binds under
 * the service name in an RMI registry on the connect port, and forwards every incoming parse call
 * unchanged to RmiClientManager, which holds the outward client link. The constructor chooses
 * plain or SSL socket factories, with the SSL server factory taking the configured client service
 * name, and uses the same choice when creating or looking up the registry. shutdown looks the
 * registry up the same way, unbinds the name and unexports the object.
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

import mpi.rmi.base.authentication.Authentication;
import mpi.rmi.base.connection.ClientSocketFactory;
import mpi.rmi.base.connection.RMIService;
import mpi.rmi.base.connection.ReceiveMessageInterface;
import mpi.rmi.base.connection.SslAuthClientSocketFactory;
import mpi.rmi.client.RmiClientManager;
import mpi.rmi.gateway.conf.GatewayConfig;
import mpi.rmi.server.connection.ServerSocketFactory;
import mpi.rmi.server.connection.SslAuthServerSocketFactory;

public class GatewayRmiServer extends UnicastRemoteObject implements 
	ReceiveMessageInterface {
	
	private static final long serialVersionUID = 1225443317280603144L;
	/**
	 * Kept so shutdown reaches the same registry port, with the same socket type, that was used
	 * when binding.
	 */
	private int connectPort;
	private boolean useSSL;
	
	public GatewayRmiServer(String serviceName, int connectPort, int communicatePort, boolean useSSL) 
		throws RemoteException {
		
		super();
		RMIService.setName(serviceName);
		this.connectPort = connectPort;
		this.useSSL = useSSL;
		
		// ip address
		String thisAddress = null;
		InetAddress localAddress = null;
		try {
			// Connecting to an outside host on port 80 reveals the address of the interface that
			// routes outward; if that fails the local host address is used, and if both fail the
			// constructor throws a RemoteException.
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
			System.out.println("RMI Gateway Server will be using ipaddress:" +
					thisAddress + ", and ports:" + 
					this.connectPort + ", " + communicatePort + ", and" +
					" ssl is " + useSSL + ", with serviceName " +
					RMIService.getName());

			// RMI sockets
			if (System.getSecurityManager() == null) {
				System.setSecurityManager(new RMISecurityManager());
			}
		
			RMIClientSocketFactory csf = null;
			RMIServerSocketFactory ssf = null;
			if (this.useSSL) {
				// ssl connection
				csf = new SslAuthClientSocketFactory();
				ssf = new SslAuthServerSocketFactory(GatewayConfig.get(GatewayConfig.clientServiceNameKey));
			} else {
				// normal connection
				csf = new ClientSocketFactory();
				ssf = new ServerSocketFactory();
			}
			
			
			// The superclass constructor has already exported this object on an anonymous port
			// with default sockets; unexporting first lets it be re-exported on the communicate
			// port with the chosen factories.
			unexportObject(this, true);
			
			Remote stub = UnicastRemoteObject.exportObject(this, 
					communicatePort, csf, ssf);
			

			Registry storeRegistry = null;
			// Either way, the lookup below obtains a handle to whatever registry serves the port,
			// so storeRegistry is used only to report whether one was created here.
			try {
				if (useSSL) {
					storeRegistry = LocateRegistry.createRegistry(this.connectPort,
							new SslAuthClientSocketFactory(),
							new SslAuthServerSocketFactory(GatewayConfig.get(GatewayConfig.clientServiceNameKey)));
				} else {
					storeRegistry = LocateRegistry.createRegistry(this.connectPort);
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
			
			if (storeRegistry != null) {
				System.out.println("storeRegistry created");
			}
			// rebind replaces any stub already bound under the same name instead of failing.
			registry.rebind(RMIService.getName(), stub);
			System.out.println("RMI Gateway Server bound in registry");
			
		} else {
			System.out.println("failed to get local ip for RMI Server");
			throw new RemoteException("failed to get local ip for RMI Server");
		}
	}
	
	@Override
	public byte[] parse(Authentication authentication, String serverId, byte[] input) 
		throws RemoteException {
		
		// The gateway does no checking of its own; the caller's authentication, target id and
		// payload pass straight to the client link.
		return RmiClientManager.parse(authentication, serverId, input);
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
			// If unbinding or unexporting throws, the exception is printed and swallowed, so the
			// manager still drops its reference and treats the server as stopped.
			registry.unbind(RMIService.getName());
			unexportObject(this, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void checkConnection() throws RemoteException {
		RmiClientManager.isConnected();
	}


}
