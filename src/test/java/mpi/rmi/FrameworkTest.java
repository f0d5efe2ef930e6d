/*
 * Runs the example server, client and gateway from the project root so that they read conf/ there,
 * and uses this JVM as a further client through StartClient and RmiClientManager. The tests cover
 * a full round trip, both directly and through the gateway, and error texts that come back inside
 * the answer. They also cover behaviour when nothing is listening and a server started with no
 * configuration files. Teardown kills the children and also disconnects the static client, whose
 * state would otherwise carry into the next test.
 */
package mpi.rmi;

import static mpi.rmi.ChildJvm.ROOT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mpi.rmi.base.authentication.Authentication;
import mpi.rmi.base.connection.Serializer;
import mpi.rmi.base.jobs.ProcessorData;
import mpi.rmi.base.jobs.example.HelloProcessorData;
import mpi.rmi.client.RmiClientManager;
import mpi.rmi.client.StartClient;
import mpi.rmi.server.connection.UserGatewayAuthenticationData;

/**
 * The example job server, client and gateway with conf/ at the root.
 */
public class FrameworkTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void stop() throws InterruptedException {
		ChildJvm.killAll();
		RmiClientManager.disconnect();
	}

	@Test
	public void serverAnswersClientAndGateway() throws Exception {
		ChildJvm server = new ChildJvm(ROOT, "mpi.rmi.server.example.TestServerExample");
		server.await("Wait for command>");
		// The example client sends its greetings and exits; the server has to log "Hello Server
		// 10".
		String client = ChildJvm.run(ROOT, "mpi.rmi.client.example.TestClientExample");
		assertTrue(client, client.contains("Hello Client"));
		server.await("Hello Server 10");

		ChildJvm gateway = new ChildJvm(ROOT, "mpi.rmi.gateway.example.TestGatewayExample");
		gateway.await("Wait for command>");
		// This JVM connects to the gateway's port, not the server's, so the next call can only
		// reach rmiTestServer by routing through the gateway.
		StartClient.start("rmiTestGateway", "127.0.0.1", 9200);
		assertEquals("Hello Client", hello("rmiTestServer", "through the gateway"));
		server.await("through the gateway");
		// errors reach the caller
		assertEquals("The serverId does not match the service",
				errorOf("otherServer", new HelloProcessorData("x")));
		// The server's failure comes back as its exception class name inside the error text, not
		// as an exception thrown to this caller.
		assertEquals("Error at Server; java.lang.IllegalArgumentException",
				errorOf("rmiTestServer", new UserGatewayAuthenticationData("user", "password")));

		// The gateway stops on exit. The server keeps reading commands: it echoes an ordinary
		// line, and quit shuts it down.
		gateway.type("exit");
		assertEquals(0, gateway.end());
		server.type("hello");
		server.await("Got input: hello");
		server.type("quit");
		assertEquals(0, server.end());
		assertTrue(server.output().contains("Finished Shuting down System"));
	}

	@Test
	public void nothingToConnectTo() throws Exception {
		// With no server running, the client has to fail to connect and still find all of its
		// classes.
		String client = ChildJvm.run(ROOT, "mpi.rmi.client.example.TestClientExample");
		assertTrue(client, client.contains("Failed to connect"));
		assertFalse(client, client.contains("ClassNotFound") || client.contains("NoClassDefFound"));
		String gateway = ChildJvm.run(ROOT, "mpi.rmi.gateway.example.TestGatewayExample");
		assertTrue(gateway, gateway.contains("Failed to start RMI GatewayPeer"));

		// A failed StartClient leaves RmiClientManager disconnected, and parse then returns null
		// instead of throwing.
		StartClient.start("rmiTestServer", "127.0.0.1", 9100);
		assertFalse(RmiClientManager.isConnected());
		assertNull(RmiClientManager.parse("rmiTestServer", new HelloProcessorData("x")));
	}

	@Test
	public void serverStartsWithoutConfiguration() throws Exception {
		// An empty folder as working directory means there is no conf/, so every setting comes
		// from HelloServer's arguments.
		File empty = tmp.newFolder();
		ChildJvm server = new ChildJvm(empty, "mpi.rmi.HelloServer", "plainServer", "9300", "9301", ChildJvm.POLICY);
		server.await("Wait for command>");
		StartClient.start("plainServer", "127.0.0.1", 9300);
		assertEquals("Hello Client", hello("plainServer", "no configuration"));
		assertFalse(server.output(), server.output().contains("Failed to load configuration"));
		// the end of the console's input stops the server
		server.closeInput();
		assertEquals(0, server.end());
		assertTrue(server.output().contains("Finished Shuting down System"));
	}

	private static String hello(String serverId, String message) {
		return ((HelloProcessorData) RmiClientManager.parse(serverId, new HelloProcessorData(message))).getMessage();
	}

	private static String errorOf(String serverId, ProcessorData data) throws Exception {
		// The byte-level parse, called with null user and password, returns the raw answer, so the
		// error text can be read from any ProcessorData subclass.
		byte[] answer = RmiClientManager.parse(new Authentication(null, null), serverId, Serializer.serialize(data));
		return ((ProcessorData) Serializer.deserialize(answer)).getError();
	}
}
