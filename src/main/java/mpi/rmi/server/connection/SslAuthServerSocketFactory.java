/*
 * Creates RMI server sockets over SSL with client certificates required, each wrapped in an
 * AuthServerSocket for the user and password handshake.
 */
package mpi.rmi.server.connection;

import java.io.IOException;
import java.net.ServerSocket;

import javax.rmi.ssl.SslRMIServerSocketFactory;

public class SslAuthServerSocketFactory extends SslRMIServerSocketFactory {

	private ServerSocket serverSocket;

	private String gatewayServiceId = null;
	
	public SslAuthServerSocketFactory() {
		this(null);
	}


	public SslAuthServerSocketFactory(String gatewayServiceId) {
		super(null, null, true); // Require client authentication
		this.gatewayServiceId = gatewayServiceId;
	}


	@Override
	public ServerSocket createServerSocket(int port) throws IOException {

			// The first socket is cached, so later calls return it whatever port they ask for.
			if(serverSocket == null) serverSocket = new AuthServerSocket (super.createServerSocket(port), gatewayServiceId);
		return serverSocket;

	}

}
