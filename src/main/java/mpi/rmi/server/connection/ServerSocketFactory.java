/*
 * Creates plain, unencrypted server sockets for RMI on the requested port.
 */
package mpi.rmi.server.connection;

import java.io.IOException;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

/**
 * Plain server sockets.
 */
public class ServerSocketFactory implements RMIServerSocketFactory {

	@Override
	public ServerSocket createServerSocket(int port) throws IOException {
		return new ServerSocket(port);
	}
}
