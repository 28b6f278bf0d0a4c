package uk.co.ixdetec.bconfig.reflect;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A repository for a map of primitive types to classes.
 */
final class Primitives {

	/**
	 * Static map of primitive types to their wrapper classes.
	 */
	static final Map<Class<?>, Class<?>> primitives = createMap();

	/**
	 * Creates a map of primitive types to classes.
	 */
	private static Map<Class<?>, Class<?>> createMap() {
		// All eight primitive types are mapped; void is not, so a lookup of void.class returns
		// null. The map is unmodifiable because this one static instance is shared.
		final Map<Class<?>, Class<?>> p = new HashMap<>();
		p.put(boolean.class, Boolean.class);
		p.put(byte.class, Byte.class);
		p.put(short.class, Short.class);
		p.put(char.class, Character.class);
		p.put(int.class, Integer.class);
		p.put(long.class, Long.class);
		p.put(float.class, Float.class);
		p.put(double.class, Double.class);
		return Collections.unmodifiableMap(p);
	}
}
