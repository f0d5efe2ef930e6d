/*
 * STAND-IN for the remote disambiguation service that AIDAinterface talks to, which cannot be had
 * here. It is not part of the jar. It serves "aidarmi" with the project's own job server (conf/ in
 * this folder) and finds mentions by a plain rule: each run of capitalised tokens is a mention,
 * looked up in dictionary.tsv (name, entity, prior, types); the candidate with the highest prior
 * wins, and a name that is not there gets NO_ENTITY.
 *
 * Run it from this folder, after `mvn -B package` at the root:
 *   java -Djava.rmi.server.hostname=127.0.0.1 -cp ../../target/AIDAinterface.jar DisambiguationStandIn.java
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mpi.aida.config.settings.Settings;
import mpi.aida.data.Mention;
import mpi.aida.data.Mentions;
import mpi.aida.service.rmi.AidaParsePackage;
import mpi.aida.service.rmi.AidaResultsPackage;
import mpi.rmi.base.jobs.Processor;
import mpi.rmi.base.jobs.ProcessorData;
import mpi.rmi.base.jobs.RmiJobManager;
import mpi.rmi.server.connection.FilePasswordManager;
import mpi.rmi.server.connection.PasswordManager;
import mpi.rmi.server.nogui.StartServer;

/**
 * Serves AIDA parse jobs over RMI, but it only prints the class names of the settings each job
 * carries. Every request gets the same capitalised-run, highest-prior result, whatever preparation
 * or disambiguation settings it names, while AIDA itself uses those settings to choose how
 * mentions are found and resolved.
 */
public class DisambiguationStandIn extends Processor {

	static final String NO_ENTITY = "NO_ENTITY";
	private static final Pattern TOKEN = Pattern.compile("[\\p{L}\\p{N}]+|[^\\s\\p{L}\\p{N}]");

	// name -> {entity, prior, types} of its candidate with the highest prior
	private Map<String, String[]> dictionary = new HashMap<String, String[]>();

	public static void main(String[] args) throws IOException {
		RmiJobManager.registerProcessor(new DisambiguationStandIn(), new AidaParsePackage(null, null, null));
		PasswordManager.registerPasswordManager(new FilePasswordManager());
		StartServer.start();
	}

	DisambiguationStandIn() throws IOException {
		for (String line : Files.readAllLines(Paths.get("dictionary.tsv"))) {
			String[] fields = line.split("\t");
			if (fields.length < 4)
				continue;
			String[] known = dictionary.get(fields[0]);
			if (known == null || Double.parseDouble(fields[2]) > Double.parseDouble(known[1]))
				dictionary.put(fields[0], new String[] { fields[1], fields[2], fields[3] });
		}
	}

	@Override
	public ProcessorData process(ProcessorData data) {
		AidaParsePackage input = (AidaParsePackage) data;
		Settings settings = input.getSettings();
		System.out.println("textID " + input.getTextID() + " with "
				+ settings.getPreparationSettings().getClass().getSimpleName() + ", "
				+ settings.getDisambiguationSettings().getClass().getSimpleName());
		String text = input.getText();
		Mentions mentions = new Mentions();
		Map<String, String> entities = new HashMap<String, String>();
		Map<String, List<String>> types = new HashMap<String, List<String>>();
		types.put(NO_ENTITY, new ArrayList<String>());
		Matcher token = TOKEN.matcher(text);
		// sentence and token index within it; start offset, first token and end offset of the current run
		int sentence = 0, index = 0, start = -1, first = 0, end = 0;
		while (true) {
			boolean found = token.find();
			boolean capital = found && Character.isUpperCase(token.group().charAt(0));
			if (start >= 0 && !capital) {
				String name = text.substring(start, end);
				mentions.addMention(new Mention(name, sentence, first, index - 1, start));
				String[] candidate = dictionary.get(name);
				String entity = candidate == null ? NO_ENTITY : candidate[0];
				entities.put(name + ":::" + start, entity);
				if (candidate != null)
					types.put(entity, new ArrayList<String>(Arrays.asList(candidate[2].split(","))));
				start = -1;
			}
			if (!found)
				break;
			if (capital && start < 0) {
				start = token.start();
				first = index;
			}
			end = token.end();
			index++;
			if (token.group().matches("[.!?]")) {
				sentence++;
				index = 0;
			}
		}
		return new AidaResultsPackage(mentions, entities, types);
	}
}
