/*
 * Static registry that maps each concrete ProcessorData class to one Processor. registerProcessor
 * fills it, and process reads it to dispatch an incoming message. A ConcurrentHashMap lets
 * registration and dispatch run on different threads.
 */
package mpi.rmi.base.jobs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the registered processor of each data class.
 */
public class RmiJobManager {

	private static Map<Class<?>, Processor> processors = new ConcurrentHashMap<Class<?>, Processor>();

	/**
	 * the processor handles every data of the class of sampleData
	 */
	public static void registerProcessor(Processor processor, ProcessorData sampleData) {
		// Only the exact runtime class becomes the key, so a subclass of sampleData's class needs
		// its own registration. Registering again for a class replaces the earlier processor.
		processors.put(sampleData.getClass(), processor);
	}

	public static ProcessorData process(ProcessorData data) {
		// The lookup uses getClass, not instanceof. An unregistered class raises
		// IllegalArgumentException instead of returning null.
		Processor processor = processors.get(data.getClass());
		if (processor == null)
			throw new IllegalArgumentException("no processor registered for " + data.getClass().getName());
		return processor.process(data);
	}

	public static void shutdown() {
		// After shutdown no class is registered until registerProcessor runs again.
		processors.clear();
	}

	private RmiJobManager() {

	}
}
