/*
 * Root type of the disambiguation choices; a Settings carries one instance, serialized along with
 * it.
 */
package mpi.aida.config.settings;

import java.io.Serializable;

/**
 * Its subclass says which setting was chosen.
 */
public abstract class DisambiguationSettings implements Serializable {

	private static final long serialVersionUID = 1L;
}
