/*
 * Pairs one preparation choice with one disambiguation choice so that both travel together inside
 * an AidaParsePackage. The constructor stores the two references as given, and the getters return
 * them unchanged.
 */
package mpi.aida.config.settings;

import java.io.Serializable;

/**
 * The preparation and disambiguation settings that a text is processed with.
 */
public class Settings implements Serializable {

	private static final long serialVersionUID = 3427815304866129547L;
	private PreparationSettings preparationSettings;
	private DisambiguationSettings disambiguationSettings;

	public Settings(PreparationSettings preparationSettings, DisambiguationSettings disambiguationSettings) {
		this.preparationSettings = preparationSettings;
		this.disambiguationSettings = disambiguationSettings;
	}

	public PreparationSettings getPreparationSettings() {
		return preparationSettings;
	}

	public DisambiguationSettings getDisambiguationSettings() {
		return disambiguationSettings;
	}
}
