/*
 * Checks user names and passwords against a properties file whose entries map each user to a
 * plain-text password. The file is read once at construction. A failed read leaves an empty table,
 * so every user is then rejected.
 */
package mpi.rmi.server.connection;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import mpi.rmi.base.authentication.Authentication;
import mpi.rmi.server.conf.ServerConfig;

public class FilePasswordManager implements PasswordManagerInterface{

	Properties passwords = null;
	/**
	 * This initializer runs before either constructor body, so the path constructor replaces the
	 * configured file name.
	 */
	private String path =ServerConfig.get(ServerConfig.passwordManagerFileKey);
	
	public FilePasswordManager(String path){
		this.path = path;
		load();
	}
	public FilePasswordManager(){
		load();
	}
	
	private void load(){
		try{
			File f = new File(path);
			FileInputStream in = new FileInputStream(f);
			passwords = new Properties();
			passwords.load(in);
			in.close();
		}
		catch(Exception e){
			System.out.println("Failed to initiate passwords");
			e.printStackTrace();
			passwords = new Properties();
		}
	}
	
	/* (non-Javadoc)
	 * @see mpi.rmi.server.connection.PasswordManagerInterface#verify(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean verify(String user, String password){
		if(password == null || user == null) return false;
		System.out.println("checking user: "+user);
		if(!passwords.containsKey(user)) return false;
		if(!password.equals(passwords.getProperty(user))) return false;
		return true;
	}
	@Override
	public boolean verifyAccess(Authentication authentication,
			String serviceId) {
		return true;
	}
	
	
	
}
