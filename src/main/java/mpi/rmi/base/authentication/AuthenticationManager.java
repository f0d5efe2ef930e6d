/*
 * Process-wide slot for one Authentication. register replaces whatever it held, and
 * getAuthentication returns null until register has run. SslAuthClientSocketFactory reads this
 * slot when it has no credentials of its own.
 */
package mpi.rmi.base.authentication;

/**
 * Holds the credentials of this process.
 */
public class AuthenticationManager {

	private static Authentication authentication = null;

	public static void register(Authentication authentication) {
		AuthenticationManager.authentication = authentication;
	}

	public static Authentication getAuthentication() {
		return authentication;
	}

	private AuthenticationManager() {

	}
}
