/*
 * Answer to one disambiguation call, holding three views of the result: the Mentions by offset,
 * the entity chosen for each mention, and the type list of each entity. The constructor stores the
 * three references and the getters return the same objects, so a change made through a getter
 * shows up for every holder of this package.
 */
package mpi.aida.service.rmi;

import java.util.List;
import java.util.Map;

import mpi.aida.data.Mentions;
import mpi.rmi.base.jobs.ProcessorData;

/**
 * What the service found: the mentions, the entity of each mention (keyed
 * "mention:::offset") and the types of each entity.
 */
public class AidaResultsPackage extends ProcessorData {

	private static final long serialVersionUID = 5113478962057019023L;
	private Mentions mentions;
	private Map<String, String> disResults;
	private Map<String, List<String>> entitiesTypes;

	public AidaResultsPackage(Mentions mentions, Map<String, String> disResults, Map<String, List<String>> entitiesTypes) {
		this.mentions = mentions;
		this.disResults = disResults;
		this.entitiesTypes = entitiesTypes;
	}

	public Mentions getMentions() {
		return mentions;
	}

	public Map<String, String> getDisResults() {
		return disResults;
	}

	public Map<String, List<String>> getEntitiesTypes() {
		return entitiesTypes;
	}
}
