/*
 * Creates unencrypted client sockets for RMI. It is serializable because an RMI client socket
 * factory is sent to callers along with the stub.
 */
package mpi.rmi.base.connection;

import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

/**
 * Plain client sockets.
 */
public class ClientSocketFactory implements RMIClientSocketFactory, Serializable {

	private static final long serialVersionUID = -3420734537206950437L;

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return new Socket(host, port);
	}
}
