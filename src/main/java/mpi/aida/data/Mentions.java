/*
 * Indexes the mentions of one text by character offset, so that an offset found in a result leads
 * back to its Mention.
 */
package mpi.aida.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The mentions of a text, by their character offset.
 */
public class Mentions implements Serializable {

	private static final long serialVersionUID = 7431569930166232187L;
	private Map<Integer, Mention> mentions = new HashMap<Integer, Mention>();

	public void addMention(Mention mention) {
		// The offset is the only key, so a second mention added at the same offset replaces the
		// first.
		mentions.put(mention.getCharOffset(), mention);
	}

	public Mention getMentionForOffset(int offset) {
		// Returns null when no mention starts at that offset.
		return mentions.get(offset);
	}
}
