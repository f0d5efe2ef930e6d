/*
 * Runs a multiple gateway inside this JVM in front of two HelloServer processes. It checks that
 * each call reaches only the server named by its service id, and that the gateway's own id is
 * answered by its local processor. It also checks that deregistered or stopped servers drop out.
 * The gateway state is static, so teardown stops its RMI server before the children are killed.
 */
package mpi.rmi;

import static mpi.rmi.ChildJvm.ROOT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mpi.rmi.base.authentication.Authentication;
import mpi.rmi.base.connection.Serializer;
import mpi.rmi.base.jobs.ErrorMessageData;
import mpi.rmi.base.jobs.Processor;
import mpi.rmi.base.jobs.ProcessorData;
import mpi.rmi.base.jobs.RmiJobManager;
import mpi.rmi.base.jobs.example.HelloProcessorData;
import mpi.rmi.client.RmiClient;
import mpi.rmi.gateway.MultipleGatewayRmiManager;
import mpi.rmi.server.connection.FilePasswordManager;
import mpi.rmi.server.connection.PasswordManager;

/**
 * A multiple gateway in this JVM with two job servers in child JVMs.
 */
public class MultipleGatewayTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void stop() throws InterruptedException {
		MultipleGatewayRmiManager.stopRMIServer();
		ChildJvm.killAll();
	}

	@Test
	public void routesCallsByServiceId() throws Exception {
		File dir = tmp.newFolder();
		ChildJvm serverA = new ChildJvm(dir, "mpi.rmi.HelloServer", "serverA", "9410", "9411", ChildJvm.POLICY);
		ChildJvm serverB = new ChildJvm(dir, "mpi.rmi.HelloServer", "serverB", "9420", "9421", ChildJvm.POLICY);
		serverA.await("Wait for command>");
		serverB.await("Wait for command>");

		// The gateway runs in this JVM, so the policy and hostname that child JVMs get by flag are
		// set here as system properties before connecting.
		System.setProperty("java.security.policy", ChildJvm.POLICY);
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		PasswordManager.registerPasswordManager(new FilePasswordManager(new File(ROOT, "conf/passwords.properties").getPath()));
		// This local processor answers calls addressed to multiGateway itself, which lets the test
		// tell local handling apart from forwarding.
		RmiJobManager.registerProcessor(new Processor() {
			@Override
			public ProcessorData process(ProcessorData data) {
				((HelloProcessorData) data).setMessage("Hello from the gateway");
				return data;
			}
		}, new HelloProcessorData(null));
		// registerClient reaches each server on the first port it was started with.
		assertTrue(MultipleGatewayRmiManager.connect("multiGateway", 9400, 9401, false, "gateway", "gatewaypass"));
		assertTrue(MultipleGatewayRmiManager.registerClient("serverA", "127.0.0.1", 9410));
		assertTrue(MultipleGatewayRmiManager.registerClient("serverB", "127.0.0.1", 9420));

		RmiClient client = new RmiClient("multiGateway", "127.0.0.1", 9400, false, "gateway", "gatewaypass", "test");
		assertEquals("Hello Client", hello(client, "serverA", "to A"));
		assertEquals("Hello Client", hello(client, "serverB", "to B"));
		serverA.await("to A");
		serverB.await("to B");
		// Routing is by id alone, so A must not have seen B's message.
		assertFalse(serverA.output().contains("to B"));
		assertEquals("Hello from the gateway", hello(client, "multiGateway", "to the gateway"));

		assertTrue(MultipleGatewayRmiManager.checkConnection("serverB"));
		// Once deregistered, the id is unknown: checkConnection fails, and a call to that id gets
		// an ErrorMessageData naming the missing key.
		MultipleGatewayRmiManager.deregisterClient("serverB");
		assertFalse(MultipleGatewayRmiManager.checkConnection("serverB"));
		byte[] answer = client.parseRMI(new Authentication("gateway", "gatewaypass"), "serverB",
				Serializer.serialize(new HelloProcessorData("x")));
		assertEquals("multiple gateway does not contain key serverB",
				((ErrorMessageData) Serializer.deserialize(answer)).getError());

		// After server A exits, the gateway's check for A fails too, although A was never
		// deregistered.
		serverA.type("exit");
		serverA.end();
		assertFalse(MultipleGatewayRmiManager.checkConnection("serverA"));
	}

	private static String hello(RmiClient client, String serverId, String message) {
		return ((HelloProcessorData) client.parseRMI(serverId, new HelloProcessorData(message))).getMessage();
	}
}
