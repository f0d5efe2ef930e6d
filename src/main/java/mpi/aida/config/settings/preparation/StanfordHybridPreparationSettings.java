/*
 * Marker whose class alone selects this preparation; it adds no fields.
 */
package mpi.aida.config.settings.preparation;

import mpi.aida.config.settings.PreparationSettings;

public class StanfordHybridPreparationSettings extends PreparationSettings {

	private static final long serialVersionUID = 1L;
}
