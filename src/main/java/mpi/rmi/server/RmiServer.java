/*
 * Exports one remote object that receives serialized job requests, runs them through RmiJobManager
 * and returns the serialized result. The constructor chooses plain or SSL socket factories and
 * exports the object on the communication port. It then binds the object by service name in a
 * registry on the connection port, creating that registry when none exists. shutdown undoes the
 * binding and the export, and it uses the same SSL choice so that it reaches the registry through
 * matching sockets.
 */
package mpi.rmi.server;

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
import mpi.rmi.base.connection.Serializer;
import mpi.rmi.base.connection.SslAuthClientSocketFactory;
import mpi.rmi.base.jobs.ErrorMessageData;
import mpi.rmi.base.jobs.ProcessorData;
import mpi.rmi.base.jobs.RmiJobManager;
import mpi.rmi.server.connection.ServerSocketFactory;
import mpi.rmi.server.connection.SslAuthServerSocketFactory;
import mpi.rmi.server.connection.UserGatewayAuthenticationData;
import mpi.rmi.server.connection.UserGatewayAuthenticationProcess;

public class RmiServer extends UnicastRemoteObject implements ReceiveMessageInterface{

	private static final long serialVersionUID = -2327430883156556826L;
	private int connectPort;
	private boolean useSSL;

	public RmiServer(String serviceName, int connectPort, int communicatePort, boolean useSSL) throws RemoteException{		
		RMIService.setName(serviceName);
		this.connectPort = connectPort;
		String thisAddress = null;
		
		this.useSSL = useSSL;
		
		// find the local address used for outbound connections, falling back to the local host
		InetAddress localAddress;
		try {
			// The socket is closed at once; only the address the operating system chose for it is
			// kept. If neither lookup works, the constructor throws RemoteException below.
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
			// thisAddress is only printed; nothing below passes it to the export or the registry.
			System.out.println("RMI Server will be using ipaddress:" + thisAddress + ", and ports:" + this.connectPort + ", " + communicatePort + ", and ssl is " + useSSL + ", with serviceName " + RMIService.getName());
			// Create and Install a security manager
            if (System.getSecurityManager() == null) { 
            	System.setSecurityManager(new RMISecurityManager()); 
            }
            RMIClientSocketFactory csf = null;
            RMIServerSocketFactory ssf = null;
            if (this.useSSL){
            	// With SSL, a processor for gateway user authentication is registered with
            	// RmiJobManager before the object is exported and can receive requests.
            	RmiJobManager.registerProcessor(new UserGatewayAuthenticationProcess(), new UserGatewayAuthenticationData(null, null));
            	csf = new SslAuthClientSocketFactory();
	   			ssf = new SslAuthServerSocketFactory();
            }else{
            	csf = new ClientSocketFactory();
				ssf = new ServerSocketFactory();
            }
            // The UnicastRemoteObject constructor has already exported this object on an anonymous
            // port with default sockets. It is unexported first because exporting an object that
            // is already exported throws ExportException.
            unexportObject(this, true);
            Remote stub = UnicastRemoteObject.exportObject(this, communicatePort, csf, ssf);
            
            Registry storeRegistry = null;
            try {
	   			// The registry is created with the same kind of socket factories as the object, so
	   			// SSL clients can reach both.
	   			if (useSSL)
	   				storeRegistry = LocateRegistry.createRegistry(this.connectPort, new SslAuthClientSocketFactory(), new SslAuthServerSocketFactory());
	   			else
	   				storeRegistry = LocateRegistry.createRegistry(this.connectPort);
			} catch (ExportException e) {
				// a registry already exists on this port; it is reused below
			}
			// Bind the remote object's stub in the registry
			Registry registry = null;
			if (useSSL)
				registry = LocateRegistry.getRegistry(null, this.connectPort, new SslAuthClientSocketFactory());
			else
				registry = LocateRegistry.getRegistry(null, this.connectPort);
            // rebind replaces any earlier binding under the same name, so a restart against the
            // same registry does not fail.
            registry.rebind(RMIService.getName(), stub);
            if (storeRegistry != null)
            	System.out.println ("storeRegistry created");
            System.out.println ("RMIServer bound in registry");
		} else {
			System.out.println ("failed to get local ip for RMI Server");
			throw new RemoteException("failed to get local ip for RMI Server");
		}
	}

	public void shutdown() {
		try {
			Registry registry = null;
			if (useSSL)
				registry = LocateRegistry.getRegistry(null, connectPort, new SslAuthClientSocketFactory());
			else
				registry = LocateRegistry.getRegistry(null, connectPort);
			// unbind and unexport share one try, so if unbind fails, for example because the name
			// is not bound, the object stays exported.
			registry.unbind(RMIService.getName());
			unexportObject(this, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte[] parse(Authentication authentication, String serverId, byte[] input) throws RemoteException {
		ProcessorData data = null;
		// A request addressed to another service name gets an error reply without being
		// deserialized.
		if (!RMIService.getName().equals(serverId)){
			data = new ErrorMessageData();
			data.setError("The serverId does not match the service");
		}else{
			try{
				data = (ProcessorData)Serializer.deserialize(input);
				data = RmiJobManager.process(data);
			}catch(Exception e){
				// data is null only when deserialization failed. If processing failed instead, the
				// error is set on the deserialized request, and that request is returned.
				if (data == null){
					data = new ErrorMessageData();
				}
				data.setError("Error at Server; " + e.getClass().getName());
			}
		}
		byte[] output;
		try{
			output = Serializer.serialize(data);
		}catch(Exception e){
			// If even the reply cannot be serialized, the caller receives an empty array rather
			// than an exception.
			output = new byte[0];
		}
		return output;
	}

	@Override
	public void checkConnection() throws RemoteException {
		// does nothing; lets a caller check that the server is still alive
		
	}

}
