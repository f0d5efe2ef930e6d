/*
 * Immutable pair of user and password. It is serializable, so it can travel as the first argument
 * of ReceiveMessageInterface.parse, and AuthenticationManager can hold it for the whole process.
 */
package mpi.rmi.base.authentication;

import java.io.Serializable;

/**
 * User and password that a client sends with each call.
 */
public class Authentication implements Serializable {

	private static final long serialVersionUID = 4618043255405367810L;
	private String user;
	private String password;

	public Authentication(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
