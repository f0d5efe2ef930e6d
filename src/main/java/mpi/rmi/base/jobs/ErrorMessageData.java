/*
 * Carries only the inherited error text; it has no fields of its own.
 */
package mpi.rmi.base.jobs;

/**
 * Sent back when a call fails before its data could be processed.
 */
public class ErrorMessageData extends ProcessorData {

	private static final long serialVersionUID = -2794113950418000811L;
}
