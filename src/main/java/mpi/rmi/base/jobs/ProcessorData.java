/*
 * Base type of every message sent to a job. Besides the fields of its subclass, it carries an
 * error text that stays null until setError is called.
 */
package mpi.rmi.base.jobs;

import java.io.Serializable;

/**
 * The data that travels to a job and back; an error text tells what went wrong.
 */
public abstract class ProcessorData implements Serializable {

	private static final long serialVersionUID = 6071962722463826551L;
	private String error = null;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
