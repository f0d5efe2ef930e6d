/*
 * Example message holding one mutable string. A processor can rewrite the string in place and
 * return the same object, as the gateway processor in MultipleGatewayTest does.
 */
package mpi.rmi.base.jobs.example;

import mpi.rmi.base.jobs.ProcessorData;

/**
 * A message for HelloProcessor.
 */
public class HelloProcessorData extends ProcessorData {

	private static final long serialVersionUID = -5286406437520313651L;
	private String message;

	public HelloProcessorData(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
