/*
 * Example job that casts its input to HelloProcessorData, prints the message it carries and
 * returns that same object with its message replaced by "Hello Client".
 */
package mpi.rmi.base.jobs.example;

import mpi.rmi.base.jobs.Processor;
import mpi.rmi.base.jobs.ProcessorData;

/**
 * This class does a simple test. Prints the message received from the client
 * and replies with "Hello Client"
 * 
 */
public class HelloProcessor extends Processor
{

	/**
	 * Overide process method.
	 */
	@Override
	public ProcessorData process(ProcessorData inputData)
	{
		// Any other ProcessorData subtype makes this cast throw ClassCastException.
		HelloProcessorData helloD = (HelloProcessorData) inputData;
		System.out.println(helloD.getMessage());
		helloD.setMessage("Hello Client");

		return helloD;
	}

}
