/*
 * Wraps a plain or SSL server socket so that every accepted connection must first send a user name
 * and a password as two UTF strings within five seconds. The server replies with one int: 0
 * accepts, 1 rejects, and 3 means the gateway check could not run. A rejected connection is closed
 * but still returned from accept. Without a gateway id the credentials go to PasswordManager; with
 * one they go to RmiClientManager, whose reply supplies the status.
 */
package mpi.rmi.server.connection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import mpi.rmi.base.connection.RMIService;
import mpi.rmi.client.RmiClientManager;

public class AuthServerSocket extends ServerSocket {

	private ServerSocket ss = null;

	private String gatewayId = null;

	public AuthServerSocket(ServerSocket ss, String gatewayId)
			throws IOException {
		super();
		this.ss = ss;
		this.gatewayId = gatewayId;
	}

	@Override
	public Socket accept() throws IOException {
		// A non-null gateway id, fixed at construction, selects the gateway check for every
		// accept.
		if (gatewayId != null) {
			return acceptForGateway();
		}
		return acceptForServer();

	}

	/**
	 * This Method only accepts valid users
	 * 
	 * @return the accepted socket, closed if the user was rejected
	 * @throws IOException
	 */
	private Socket acceptForServer() throws IOException {
		Socket check = ss.accept();
		String password = null;
		String user = null;
		// The five-second limit applies only to the credential reads and is cleared once both
		// strings arrive, so the connection is not timed out afterwards.
		check.setSoTimeout(5000);
		DataInputStream din = null;

		try {
			din = new DataInputStream(check.getInputStream());
			user = din.readUTF();
			password = din.readUTF();
			check.setSoTimeout(0);
		} catch (SocketTimeoutException se) {
			password = null;
		} catch (SSLException se) {
			password = null;
			if (!check.isClosed()) {
				check.close();
				return check;
			}
		} catch (Exception e) {
			e.printStackTrace();
			password = null;
		}
		DataOutputStream dout = null;
		if (check.isClosed())
			return check;

		// the server's own user may only connect from the local address
		if (RMIService.getServerName().equals(user)) {
			String remoteIP = check.getInetAddress().getHostAddress();
			String localIP = check.getLocalAddress().getHostAddress();
			if (!localIP.equals(remoteIP)) {
				password = null;
			}
		}

		if (PasswordManager.check(user, password)) {
			dout = new DataOutputStream(check.getOutputStream());
			dout.writeInt(0);
			dout.flush();
		} else {
			System.out.println(user + " connected with INVALID password");
			dout = new DataOutputStream(check.getOutputStream());
			dout.writeInt(1);
			dout.flush();
			check.close();
		}

		return check;
	}

	/**
	 * This Method only accepts valid users
	 * 
	 * @return the accepted socket, closed if the user was rejected
	 * @throws IOException
	 */
	private Socket acceptForGateway() throws IOException {
		Socket check = ss.accept();
		String password = null;
		String user = null;

		// --- user is send in the first parameter and password in the second
		// --- the user is send in clear text over the socket
		// --- the server needs to make sure that the user does
		// --- not send the username to a hacker (Man in the middle attack)

		check.setSoTimeout(5000);
		DataInputStream din = null;
		try {
			din = new DataInputStream(check.getInputStream());
			user = din.readUTF();
			password = din.readUTF();
		} catch (SocketTimeoutException se) {
			se.printStackTrace();
		} catch (Exception e) {
			password = null;
		}

		check.setSoTimeout(0);
	
		// As in the direct check, the server's own user name is refused from any address other
		// than the local one by nulling its password.
		if (RMIService.getServerName().equals(user)) {
			String remoteIP = check.getInetAddress().getHostAddress();
			String localIP = check.getLocalAddress().getHostAddress();
			if (!localIP.equals(remoteIP)) {
				password = null;
			}
		}
		UserGatewayAuthenticationData data = new UserGatewayAuthenticationData(
				user, password);
		// The status comes from the data returned by RmiClientManager.parse; 3 is sent when the
		// client manager is not connected.
		int value = 1;
		if (RmiClientManager.isConnected()) {
		 data =  (UserGatewayAuthenticationData) RmiClientManager.parse(gatewayId,
		 data);
		value = data.getValue();
		}
		else {
			System.out.println("RMI Client Manager is not connected for authentication");
			value = 3;
		}
		
		DataOutputStream dout = new DataOutputStream(check.getOutputStream());
		dout.writeInt(value);
		dout.flush();
		// Any non-zero status closes the socket after the client has been sent the code.
		if (value != 0) {
			check.close();
		}

		return check;
	}

	@Override
	public boolean isClosed() {
		return ss.isClosed();
	}

	@Override
	public void close() throws IOException {
		ss.close();
	}

}
