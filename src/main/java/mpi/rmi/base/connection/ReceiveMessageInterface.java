/*
 * RMI contract that every server implements. parse takes the caller's credentials, a target server
 * id and a serialized ProcessorData, and returns the serialized answer. checkConnection lets a
 * caller probe the link.
 */
package mpi.rmi.base.connection;

import java.rmi.Remote;
import java.rmi.RemoteException;

import mpi.rmi.base.authentication.Authentication;

/**
 * The remote interface of every server: a serialized ProcessorData goes in,
 * the serialized result comes back.
 */
public interface ReceiveMessageInterface extends Remote {

	public byte[] parse(Authentication authentication, String serverId, byte[] input) throws RemoteException;

	public void checkConnection() throws RemoteException;
}
