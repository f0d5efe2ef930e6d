/*
 * Test helper that starts a project class in a separate java process with both class folders on
 * its class path. It merges stderr into stdout, and a reader thread copies every byte into a
 * buffer. Tests poll that buffer with await, feed console lines with type or closeInput, and
 * finish with end. Every instance is recorded in a static list, so killAll can stop leftovers
 * after each test.
 */
package mpi.rmi;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A program of this project in a JVM of its own, on 127.0.0.1, with its output collected.
 */
public class ChildJvm {

	/**
	 * The working directory at test start; it has to be the project root for the conf and target
	 * paths to resolve.
	 */
	public static final File ROOT = new File("").getAbsoluteFile();
	public static final String POLICY = new File(ROOT, "conf/rmi.policy").getPath();
	private static final String CLASSPATH = new File(ROOT, "target/classes") + File.pathSeparator
			+ new File(ROOT, "target/test-classes");

	/**
	 * Shared by all tests until killAll clears it.
	 */
	private static final List<ChildJvm> started = new ArrayList<ChildJvm>();
	private final Process process;
	private final Thread reader;
	/**
	 * A StringBuffer, because the reader thread appends to it while the test thread reads it.
	 */
	private final StringBuffer output = new StringBuffer();

	/**
	 * @param args JVM options, then the main class (or source file) and its arguments
	 */
	public ChildJvm(File dir, String... args) throws IOException {
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", CLASSPATH, "-Djava.rmi.server.hostname=127.0.0.1"));
		command.addAll(Arrays.asList(args));
		// redirectErrorStream folds stderr into the single stream read below, so exceptions also
		// reach output. The child runs in dir, so relative conf paths resolve there.
		process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		reader = new Thread(() -> {
			try (InputStream in = process.getInputStream()) {
				// Reads until end of stream, which comes when the child closes its output. An I/O
				// error is appended to the output rather than lost.
				for (int c; (c = in.read()) >= 0;)
					output.append((char) c);
			} catch (IOException e) {
				output.append(e);
			}
		});
		reader.start();
		started.add(this);
	}

	/** runs a program to its end and returns its output */
	public static String run(File dir, String... args) throws Exception {
		ChildJvm jvm = new ChildJvm(dir, args);
		// The exit code is ignored here; callers check only the text.
		jvm.end();
		return jvm.output();
	}

	public String output() {
		return output.toString();
	}

	/** waits up to 30 s for the output to hold text */
	public void await(String text) throws InterruptedException {
		// 300 polls of 100 ms make the 30-second limit. On timeout the assertion message shows the
		// whole output.
		for (int i = 0; i < 300 && !output().contains(text); i++)
			Thread.sleep(100);
		assertTrue("no \"" + text + "\" in:\n" + output(), output().contains(text));
	}

	/** types a line at the program's console */
	public void type(String line) throws IOException {
		OutputStream in = process.getOutputStream();
		// Flushing makes the line reach the child at once instead of waiting in the pipe buffer.
		in.write((line + "\n").getBytes());
		in.flush();
	}

	/** ends the program's console input */
	public void closeInput() throws IOException {
		// Closing stdin gives the child end of input, which the framework tests use as a stop
		// signal.
		process.getOutputStream().close();
	}

	/** waits up to 30 s for the end, then kills; returns the exit code */
	public int end() throws InterruptedException {
		if (!process.waitFor(30, TimeUnit.SECONDS))
			process.destroyForcibly();
		int code = process.waitFor();
		// Joining the reader guarantees that output() holds everything the child wrote before end
		// returns.
		reader.join();
		return code;
	}

	/** kills every program still running, for a test's end */
	public static void killAll() throws InterruptedException {
		for (ChildJvm jvm : started)
			jvm.process.destroyForcibly().waitFor();
		started.clear();
	}
}
