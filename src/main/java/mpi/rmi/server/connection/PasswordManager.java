/*
 * Holds one PasswordManagerInterface for the whole process and forwards credential and
 * service-access checks to it. registerPasswordManager must be called before check or
 * checkServerId, because both call the registered implementation without a null test.
 */
package mpi.rmi.server.connection;

import mpi.rmi.base.authentication.Authentication;

public class PasswordManager {

	private static PasswordManager manager = null;
	
	private PasswordManagerInterface passwordsInterface = null;

	private PasswordManager() {
		
	}
	
	public static boolean check(String user, String password){
		return getInstance().passwordsInterface.verify(user, password);
	}
	
	public static boolean checkServerId(Authentication authentication, String serviceId){
		return getInstance().passwordsInterface.verifyAccess(authentication, serviceId);
	}
	
	/**
	 * Only the first registration takes effect; later ones are printed and ignored, so the
	 * implementation cannot be swapped at runtime.
	 */
	public static void registerPasswordManager(PasswordManagerInterface manager){
		if(getInstance().passwordsInterface == null) 
			getInstance().passwordsInterface = manager;
		else{
			System.out.println("PasswordManager has already been set no changes made");
		}
	}
	
	public static PasswordManagerInterface getPasswordManagerInterface(){
		return getInstance().passwordsInterface;
	}
	
	private static PasswordManager getInstance() {
		if (manager == null)
			manager = new PasswordManager();
		return manager;
	}
	
	public static void main(String [] args){
		char[] test = null;
		String test2 = new String(test);
		System.out.println(test2);
	}

}
