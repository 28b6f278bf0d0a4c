package uk.co.ixdetec.scalalike;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides a collection of functions that have a scala-like appearance and feel.
 */
public final class Predef {

	/**
	 * A requirement assertion which raises an exception if it's not met. Intended for parameter validation.
	 * 
	 * @param requirement
	 *            the boolean which has to be true
	 * @param message
	 *            message to display if requirement isn't met
	 * @throws IllegalArgumentException
	 *             typically when an argument is not validated
	 */
	public static void require(Boolean requirement, Object message) {
		// A null requirement fails while unboxing, with a NullPointerException. A null message
		// gives the text "null".
		if (!requirement) throw new IllegalArgumentException(String.valueOf(message));
	}

	/**
	 * Displays a collection as a string, with the given leading, separating and trailing strings. This is a Scala idiom.
	 * 
	 * @param data
	 *            the collection to be displayed
	 * @param leading
	 *            the leading characters of the string
	 * @param separator
	 *            the separator between items of the string
	 * @param following
	 *            the trailing characters of the string
	 */
	@SuppressWarnings("boxing")
	public static String mkString(Iterable<?> data, String leading, String separator, String following) {
		final StringBuilder sb = new StringBuilder(leading);
		// The leading and trailing strings are always written: [] with "[", ",", "]" gives "[]".
		// Null items print as "null".
		String s = "";
		for (Object obj : data) {
			sb.append(s).append(obj);
			s = separator;
		}
		sb.append(following);
		return sb.toString();
	}

	/**
	 * Displays a collection as a string, with the given separator between items. This is a Scala idiom.
	 * 
	 * @param data
	 *            the collection to be displayed
	 * @param separator
	 *            the separator between items of the string
	 */
	public static String mkString(Iterable<?> data, String separator) {
		return mkString(data, "", separator, "");
	}

	/**
	 * Allows the majority of truthy, falsey strings to be parsed (in English). Note this is case-insensitive.
	 * 
	 * @param s
	 *            the string to parse.
	 * @return the boolean result.
	 * @throws IllegalArgumentException
	 *             if the input is null or cannot be parsed
	 */
	public static boolean parseBoolean(String s) {
		if (s == null) throw new IllegalArgumentException("For input string: \"null\"");
		// Whitespace is not trimmed, so " yes" is rejected.
		String lc = s.toLowerCase();
		if (lc.equals("true")) return true;
		if (lc.equals("yes")) return true;
		if (lc.equals("on")) return true;
		if (lc.equals("false")) return false;
		if (lc.equals("no")) return false;
		if (lc.equals("off")) return false;

		throw new IllegalArgumentException("For input string: \"" + s + "\"");
	}

	/**
	 * Creates an unmodifiable list from the arguments.
	 * 
	 * @param s
	 *            the items to form into a list
	 * @return the resulting list, which cannot be modified.
	 */
	@SafeVarargs
	public static <T> List<T> List(T... s) {
		// Arrays.asList wraps the given array, so later changes to that array show through this
		// list.
		return Collections.unmodifiableList(Arrays.asList(s));
	}

	/**
	 * Creates an unmodifiable map from the arguments.
	 * 
	 * @param s
	 *            the keys and values to form into a map
	 * @return the resulting map, which cannot be modified.
	 */
	@SafeVarargs
	public static <T> Map<T, T> ListMap(T... s) {
		final Map<T, T> data = new LinkedHashMap<>();
		// Arguments pair up as key, value in insertion order, and an odd last argument is ignored:
		// ("a", "b", "c") gives {a=b}. For a repeated key the later value wins, but the key keeps
		// its first position.
		final int max = s.length - 1;
		for (int i = 0; i < max; i += 2) {
			data.put(s[i], s[i + 1]);
		}
		return Collections.unmodifiableMap(data);
	}

	/**
	 * Creates an unmodifiable set from the arguments.
	 * 
	 * @param s
	 *            the items to form into a set
	 * @return the resulting set, which cannot be modified.
	 */
	@SafeVarargs
	public static <T> Set<T> Set(T... s) {
		// Duplicates collapse to one, and the set keeps no order.
		return Collections.unmodifiableSet(new HashSet<>(Arrays.asList(s)));
	}

	/**
	 * A handy sentinel.
	 */
	public static final List<String> Nil = Collections.unmodifiableList(new ArrayList<>());

	/**
	 * Prints a "line" to the system out stream.
	 */
	public static void println(String line) {
		System.out.println(line);
	}

}
