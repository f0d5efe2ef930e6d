/*
 * Converts any serializable object to a byte array with Java object streams and back again; this
 * byte form is how ProcessorData crosses ReceiveMessageInterface.
 */
package mpi.rmi.base.connection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns objects into bytes and back.
 */
public class Serializer {

	public static byte[] serialize(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		// Closing the stream flushes its buffered bytes, so it has to happen before toByteArray,
		// or the array could lack the end of the object.
		out.close();
		return bytes.toByteArray();
	}

	public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
