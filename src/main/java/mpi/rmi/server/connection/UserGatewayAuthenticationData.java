/*
 * Message that asks the server behind a gateway whether a user and password are valid. The server
 * writes its verdict into value: 0 means accepted, anything else refused.
 */
package mpi.rmi.server.connection;

import mpi.rmi.base.jobs.ProcessorData;

/**
 * A user that logs in to a gateway, sent to the server behind it. The value
 * is the answer: 0 accepted, anything else refused.
 */
public class UserGatewayAuthenticationData extends ProcessorData {

	private static final long serialVersionUID = -6402379905545232436L;
	private String user;
	private String password;
	/**
	 * Starts at 1, so the login counts as refused unless a handler sets it to 0.
	 */
	private int value = 1;

	public UserGatewayAuthenticationData(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
