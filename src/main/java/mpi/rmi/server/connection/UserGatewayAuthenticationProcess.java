/*
 * Runs the direct password check on forwarded UserGatewayAuthenticationData and records the result
 * in it, using the codes AuthServerSocket sends: 0 accepted, 1 wrong credentials, 3 when the check
 * throws.
 */
package mpi.rmi.server.connection;

import mpi.rmi.base.jobs.Processor;
import mpi.rmi.base.jobs.ProcessorData;

public class UserGatewayAuthenticationProcess extends Processor{

	@Override
	public ProcessorData process(ProcessorData data) {
		UserGatewayAuthenticationData userdata = null;
		try{
			userdata = (UserGatewayAuthenticationData) data;
			if(PasswordManager.check(userdata.getUser(), userdata.getPassword())){
				userdata.setValue(0);
			}
			else{
				System.out.println(userdata.getUser() + " connected via gateway with INVALID password");
				userdata.setValue(1);
			}
		}
		catch(Exception e){
			userdata.setValue(3);
		}
		
		return userdata;
	}

	
}
