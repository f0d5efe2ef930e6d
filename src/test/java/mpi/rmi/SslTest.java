/*
 * Runs the example server, client and gateway over SSL with password login. Each one starts from a
 * fresh folder whose conf file copies the root's and adds the keystore, policy, password file and
 * test-specific overrides. keytool makes one key pair per class, and it serves as both keystore
 * and truststore, so every side trusts every other. A new server starts before each test, and all
 * children are killed after it.
 */
package mpi.rmi;

import static mpi.rmi.ChildJvm.ROOT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job server, client and gateway over SSL with user and password, each with
 * conf/ from the root with the SSL keys set.
 */
public class SslTest {

	/**
	 * A class rule, because the keystore it holds is shared by all tests. The per-test folders
	 * from folder() are also created inside it and last until the class ends.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static String keystore;
	private static final String CLIENT = "mpi.rmi.client.example.TestClientExample";
	private ChildJvm server;

	@BeforeClass
	public static void makeKeystore() throws Exception {
		keystore = new File(tmp.getRoot(), "rmi.p12").getPath();
		// A validity of two days is enough for one run. inheritIO shows keytool's messages in the
		// test output.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "rmi", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2", "-keystore", keystore,
				"-storepass", "changeit").inheritIO().start();
		// Every test needs the keystore, so a keytool failure stops the class here.
		assertEquals(0, keytool.waitFor());
	}

	@Before
	public void startServer() throws Exception {
		// Only useSsl differs from the root's server config.
		server = new ChildJvm(folder("serverconfig.properties", "useSsl", "true"),
				"mpi.rmi.server.example.TestServerExample");
		server.await("Wait for command>");
	}

	@After
	public void stop() throws InterruptedException {
		ChildJvm.killAll();
	}

	@Test
	public void clientWithPasswordGetsAnswer() throws Exception {
		String client = ChildJvm.run(folder("clientconfig.properties", "useSsl", "true"), CLIENT);
		assertTrue(client, client.contains("Hello Client"));
		server.await("Hello Server 10");
	}

	@Test
	public void wrongPasswordAndUnknownUserAreRefused() throws Exception {
		// A wrong password is refused at socket login. The client prints the AUTHENTICATION
		// message from SslAuthClientSocketFactory, and the server logs the rejected attempt.
		String client = ChildJvm.run(folder("clientconfig.properties", "useSsl", "true", "password", "wrong"), CLIENT);
		assertTrue(client, client.contains("AUTHENTICATION:"));
		assertFalse(client, client.contains("Hello Client"));
		server.await("client connected with INVALID password");

		// An unknown user is refused the same way, and the server log then names that user.
		client = ChildJvm.run(folder("clientconfig.properties", "useSsl", "true", "user", "nobody"), CLIENT);
		assertTrue(client, client.contains("AUTHENTICATION:"));
		server.await("nobody connected with INVALID password");
	}

	@Test
	public void gatewayAsksServerBehindIt() throws Exception {
		// The gateway uses SSL both toward clients and toward the server behind it.
		ChildJvm gateway = new ChildJvm(folder("gatewayconfig.properties", "useSslServer", "true", "useSslClient", "true"),
				"mpi.rmi.gateway.example.TestGatewayExample");
		gateway.await("Wait for command>");
		// Pointing serviceName and remotePort at the gateway sends the client through it.
		String client = ChildJvm.run(folder("clientconfig.properties", "useSsl", "true", "serviceName", "rmiTestGateway",
				"remotePort", "9200"), CLIENT);
		assertTrue(client, client.contains("Hello Client"));

		client = ChildJvm.run(folder("clientconfig.properties", "useSsl", "true", "serviceName", "rmiTestGateway",
				"remotePort", "9200", "password", "wrong"), CLIENT);
		assertTrue(client, client.contains("AUTHENTICATION:"));
		assertFalse(client, client.contains("Hello Client"));
		// The server's log shows that the refused login made through the gateway reached it.
		server.await("client connected via gateway with INVALID password");
		// the end of the console's input stops the gateway
		gateway.closeInput();
		assertEquals(0, gateway.end());
	}

	/**
	 * @return a new folder with conf/file: the root's, with the keystore, the
	 *         root's policy and password file, and these keys and values
	 */
	private static File folder(String file, String... keysAndValues) throws Exception {
		// Each call makes a new folder, so tests never share or overwrite a config.
		File dir = tmp.newFolder();
		Properties conf = new Properties();
		try (FileInputStream in = new FileInputStream(new File(ROOT, "conf/" + file))) {
			conf.load(in);
		}
		conf.setProperty("javax.net.ssl.keyStore", keystore);
		conf.setProperty("javax.net.ssl.trustStore", keystore);
		conf.setProperty("java.security.policy", ChildJvm.POLICY);
		conf.setProperty("passwordManagerFile", new File(ROOT, "conf/passwords.properties").getPath());
		// keysAndValues alternates keys and values, so index i is a key and i + 1 its value. These
		// pairs are set last and override both the loaded and the fixed entries.
		for (int i = 0; i < keysAndValues.length; i += 2)
			conf.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		// The child reads conf/ plus the file name relative to its working directory, so the file
		// is written under dir/conf.
		new File(dir, "conf").mkdir();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "conf/" + file))) {
			conf.store(out, null);
		}
		return dir;
	}
}
