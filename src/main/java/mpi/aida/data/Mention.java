/*
 * Value object for one recognized name in a text: its string, its sentence, its token span inside
 * that sentence and its character offset in the whole text. The constructor sets every field once,
 * and the class only reads them afterwards. Mentions uses the character offset as its lookup key.
 */
package mpi.aida.data;

import java.io.Serializable;

/**
 * A name found in a text. Sentence and token indices are zero-based, the
 * tokens counted within the sentence.
 */
public class Mention implements Serializable {

	private static final long serialVersionUID = -2166934566416582932L;
	private String mention;
	private int sentenceId;
	private int startStanford;
	private int endStanford;
	private int charOffset;

	public Mention(String mention, int sentenceId, int startStanford, int endStanford, int charOffset) {
		this.mention = mention;
		this.sentenceId = sentenceId;
		this.startStanford = startStanford;
		this.endStanford = endStanford;
		this.charOffset = charOffset;
	}

	public String getMention() {
		return mention;
	}

	public int getSentenceId() {
		return sentenceId;
	}

	public int getStartStanford() {
		return startStanford;
	}

	public int getEndStanford() {
		return endStanford;
	}

	/**
	 * @return the character offset where the mention starts in the text
	 */
	public int getCharOffset() {
		return charOffset;
	}
}
