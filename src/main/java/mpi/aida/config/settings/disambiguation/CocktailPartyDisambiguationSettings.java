/*
 * Marker whose class alone selects cocktail-party disambiguation; it adds no fields or behaviour.
 */
package mpi.aida.config.settings.disambiguation;

import mpi.aida.config.settings.DisambiguationSettings;

public class CocktailPartyDisambiguationSettings extends DisambiguationSettings {

	private static final long serialVersionUID = 1L;
}
