/*
 * Contract for a job: process receives one ProcessorData and returns the data to send back.
 */
package mpi.rmi.base.jobs;

/**
 * A job of a server: RmiJobManager hands it the data of the class that it
 * was registered with.
 */
public abstract class Processor {

	public abstract ProcessorData process(ProcessorData data);
}
