/*
 * Request for one disambiguation call: the raw text, the id the caller gives it, and the Settings
 * to apply. As ProcessorData it is serialized as a whole, and it can also carry an error text.
 */
package mpi.aida.service.rmi;

import mpi.aida.config.settings.Settings;
import mpi.rmi.base.jobs.ProcessorData;

/**
 * A text to disambiguate, sent to the service.
 */
public class AidaParsePackage extends ProcessorData {

	private static final long serialVersionUID = -4398712095362457104L;
	private String text;
	private String textID;
	private Settings settings;

	public AidaParsePackage(String text, String textID, Settings settings) {
		this.text = text;
		this.textID = textID;
		this.settings = settings;
	}

	public String getText() {
		return text;
	}

	public String getTextID() {
		return textID;
	}

	public Settings getSettings() {
		return settings;
	}
}
