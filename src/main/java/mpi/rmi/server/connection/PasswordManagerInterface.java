/*
 * Contract for checking a user's password and whether an authentication may use a service id.
 */
package mpi.rmi.server.connection;

import mpi.rmi.base.authentication.Authentication;

public interface PasswordManagerInterface {

	public boolean verify(String user, String password);
	public boolean verifyAccess(Authentication authentication,
			String serviceId);

}
