/*
 * End-to-end tests of the AIDAinterface command line. The service and gateway from
 * stubs/disambiguation run in child JVMs, and each AIDAinterface run is another child JVM whose
 * console output and result file are checked. The service prints the textID and the settings
 * classes it received. Awaiting those lines therefore shows which command-line arguments became
 * which Settings.
 */
package mpi.aida;

import static mpi.rmi.ChildJvm.ROOT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mpi.rmi.ChildJvm;

/**
 * AIDAinterface against the stand-in service and the gateway in stubs/disambiguation.
 */
public class AIDAinterfaceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void stop() throws InterruptedException {
		// Kills every child started by the test so that none outlives it.
		ChildJvm.killAll();
	}

	@Test
	public void writesOneLinePerMention() throws Exception {
		File stub = new File(ROOT, "stubs/disambiguation");
		// When the java launcher gets a .java file as its main argument, it compiles and runs that
		// single source file.
		ChildJvm service = new ChildJvm(stub, "DisambiguationStandIn.java");
		service.await("Wait for command>");
		// Both processes print "Wait for command>" once they are ready, so the runs below do not
		// race their startup.
		new ChildJvm(stub, "mpi.rmi.gateway.example.TestGatewayExample").await("Wait for command>");
		File input = tmp.newFile("in.txt");
		Files.write(input.toPath(), "Einstein was born in Ulm.\nZorbania welcomed him.\n".getBytes());
		File output = new File(tmp.getRoot(), "out.txt");

		String run = aida("input:" + input, "output:" + output, "eType:Y");
		assertTrue(run, run.contains("Writing to " + output + " finished."));
		// Each line gives the name, then sentence:first-last token counted from 1, then the entity
		// or NO_ENTITY, then the entity's types when eType:Y is set. For example, Ulm is the fifth
		// token of sentence one, which gives 1:5-5. Comparing sets ignores line order.
		assertEquals(new HashSet<String>(Arrays.asList("Einstein 1:1-1 -> Albert_Einstein [person, scientist]",
				"Ulm 1:5-5 -> Ulm [city, location]", "Zorbania 2:1-1 -> NO_ENTITY []")),
				new HashSet<String>(Files.readAllLines(output.toPath())));
		// When neither textID nor dsetting is given, the call carries the literal id textID
		// together with the StanfordHybrid and PriorOnly settings.
		service.await("textID textID with StanfordHybridPreparationSettings, PriorOnlyDisambiguationSettings");

		aida("input:" + input, "output:" + output, "dsetting:local", "textID:doc7");
		service.await("textID doc7 with StanfordHybridPreparationSettings, LocalDisambiguationSettings");
		aida("input:" + input, "output:" + output, "dsetting:cocktail");
		service.await("CocktailPartyDisambiguationSettings");
		// This run had no eType:Y, so the Ulm line ends right after the entity, with no type list.
		assertTrue(Files.readAllLines(output.toPath()).contains("Ulm 1:5-5 -> Ulm "));
	}

	@Test
	public void notConnectedOrUsage() throws Exception {
		File output = new File(tmp.getRoot(), "out.txt");
		// No service runs in this test, so the run has to report that it is not connected, exit 0
		// and leave no output file.
		String run = aida("input:in.txt", "output:" + output);
		assertTrue(run, run.contains("RMI Not connected"));
		assertFalse(output.exists());

		// Each argument set is malformed: a key without a value, a missing input, a missing
		// output, or an eType or dsetting value outside the accepted ones. Usage has to print
		// before any connection attempt.
		for (String[] args : new String[][] { { "input:in.txt", "output" }, { "output:out.txt", "eType:Y" },
				{ "input:in.txt", "textID:x" }, { "input:in.txt", "output:out.txt", "eType:x" },
				{ "input:in.txt", "output:out.txt", "dsetting:x" } }) {
			String usage = aida(args);
			assertTrue(usage, usage.contains("Usage:"));
			assertFalse(usage, usage.contains("Trying to connect"));
		}
	}

	/** runs AIDAinterface in a child JVM (it calls System.exit), which must exit 0, and returns its output */
	private String aida(String... args) throws Exception {
		// The first two slots hold the JVM option and the main class, and the arguments follow
		// from index 2. Three arguments therefore make a five-element command.
		String[] command = new String[args.length + 2];
		command[0] = "-DremoteIP=127.0.0.1";
		command[1] = "AIDAinterface";
		System.arraycopy(args, 0, command, 2, args.length);
		ChildJvm jvm = new ChildJvm(tmp.getRoot(), command);
		// Exit code 0 is required even for the not-connected and usage runs.
		assertEquals(0, jvm.end());
		return jvm.output();
	}
}
