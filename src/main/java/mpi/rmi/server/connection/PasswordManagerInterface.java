package mpi.rmi.server.connection;

import mpi.rmi.base.authentication.Authentication;

public abstract interface PasswordManagerInterface {

	public abstract boolean verify(String user, String password);
	public abstract boolean verifyAccess(Authentication authentication,
			String serviceId);

}
