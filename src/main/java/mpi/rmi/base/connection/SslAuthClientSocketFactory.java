/*
 * Opens SSL client sockets for RMI and logs in on each socket before RMI uses it. It writes the
 * user and then the password as UTF strings, then reads one int answer. Credentials come from the
 * instance when it was given some; otherwise they come from AuthenticationManager at the moment
 * each socket is made, so register has to run before the first connection.
 */
package mpi.rmi.base.connection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import javax.rmi.ssl.SslRMIClientSocketFactory;

import mpi.rmi.base.authentication.Authentication;
import mpi.rmi.base.authentication.AuthenticationManager;

/**
 * SSL client sockets that log in to an AuthServerSocket: the user and then
 * the password are sent, and the server answers 0 when it accepts them.
 */
public class SslAuthClientSocketFactory extends SslRMIClientSocketFactory {

	private static final long serialVersionUID = -8553722604327470384L;

	// never sent along with a stub
	private transient Authentication authentication = null;

	/**
	 * Logs in with the credentials that AuthenticationManager holds at connect time.
	 */
	public SslAuthClientSocketFactory() {
		super();
	}

	public SslAuthClientSocketFactory(Authentication authentication) {
		super();
		this.authentication = authentication;
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		// The field is transient, so a factory that arrived by deserialization has it null and
		// falls back to the credentials registered for the process.
		Authentication login = authentication;
		if (login == null)
			login = AuthenticationManager.getAuthentication();
		Socket socket = super.createSocket(host, port);
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		out.writeUTF(login.getUser());
		out.writeUTF(login.getPassword());
		out.flush();
		// Blocks until the server sends its four-byte answer. Any value other than 0 means
		// refusal, and the socket is closed before the exception is thrown.
		int answer = new DataInputStream(socket.getInputStream()).readInt();
		if (answer != 0) {
			socket.close();
			throw new IOException("AUTHENTICATION: user " + login.getUser() + " was refused by " + host + ":" + port);
		}
		return socket;
	}
}
