package uk.co.ixdetec.bconfig.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import uk.co.ixdetec.bconfig.ConfigJ;
import uk.co.ixdetec.bconfig.ListValue;
import uk.co.ixdetec.bconfig.Value;
import uk.co.ixdetec.bconfig.data.DimensionedValue;
import uk.co.ixdetec.bconfig.data.Duration;
import uk.co.ixdetec.bconfig.data.MemorySize;

/**
 * The JavaBean class contains the logic to analyse a JavaBean or its class to find the fields and accessors that make it up. Once that
 * is done, a bean can be created and populated from a ConfigJ, either through its setter methods or through its constructor. Nested
 * config sections are turned into nested beans.
 */
public class JavaBean<T> {
	/**
	 * The reference bean that will be populated. This will be null for {@link JavaBean#ofClass(Class)}.
	 */
	private final T bean;
	/**
	 * This is the chosen constructor, based on selected rules (mainly number of parameters).
	 */
	private final Constructor<T> chosenConstructor;
	/**
	 * The fields in the bean that match an accessor method (or the public fields if none match).
	 */
	private final List<Field> fields = new ArrayList<>();
	/**
	 * Getter methods with zero arguments. These are known to match a field in the bean.
	 */
	private final List<Method> zeroArgMethods = new ArrayList<>();
	/**
	 * Setter methods with one argument. These are known to match a field in the bean.
	 */
	private final List<Method> oneArgMethods = new ArrayList<>();

	/**
	 * Create a new JavaBean analysed class from the items provided during construction. The JavaBean can then be used to populate a bean
	 * from a {@link ConfigJ} Map.
	 * 
	 * @param beanClass
	 *            the class of the Bean to be analysed
	 * @return a makeshift singleton object that will populate a type T given a ConfigJ Map
	 */
	public static <T> JavaBean<T> ofClass(Class<T> beanClass) {
		return new JavaBean<>(null, beanClass);
	}

	/**
	 * Create a new JavaBean analysed class from the items provided during construction. The JavaBean can then be used to populate a bean
	 * from a {@link ConfigJ} Map.
	 * 
	 * @param referenceBean
	 *            the reference bean. An instance of a bean with default values can be provided as a model. Nulls and zeroes will (likely)
	 *            be overridden by populatePojo().
	 * @return a makeshift singleton object that will populate a type T given a ConfigJ Map
	 */
	public static <T> JavaBean<T> ofBean(T referenceBean) {
		// getClass gives the runtime class, which may be a subclass of T. A null reference bean
		// fails here with a NullPointerException.
		return new JavaBean<>(referenceBean, (Class<T>) referenceBean.getClass());
	}

	/**
	 * Create a new JavaBean analysed class from the items provided during construction. The JavaBean can then be used to populate a bean
	 * from a {@link ConfigJ} Map.
	 * 
	 * @param referenceBean
	 *            the reference bean. An instance of a bean with default values can be provided as a model. Nulls and zeroes will (likely)
	 *            be overridden by populatePojo().
	 * @param beanClass
	 *            the class of the Bean to be analysed
	 */
	protected JavaBean(T referenceBean, Class<T> beanClass) {
		this.bean = referenceBean;
		// This is null when the class has no public constructor; createBean then fails with a
		// NullPointerException.
		this.chosenConstructor = getPreferredConstructor(beanClass);
		analyseMethods(beanClass);
	}

	/**
	 * Inspect all the methods and fields in the class to determine if they are accessible and can be populated. NB Does not deal with
	 * inheritance at the moment.
	 * 
	 * @param beanClass
	 *            the bean's actual class
	 */
	private void analyseMethods(Class<?> beanClass) {
		final Field[] declaredFields = beanClass.getDeclaredFields();
		final List<Method> methods = publicMethods(beanClass);
		// Each field is tested against every public method, and it is added to fields once, at
		// the first method whose derived name matches.
		for (Field field : declaredFields) {
			for (Method m : methods) {
				String fName;
				final String mName = m.getName();
				// "getPort" and "setPort" both give "port", and "isEnabled" gives "enabled". Any
				// other name is used as it stands, so a method "port()" matches a field "port".
				if (mName.startsWith("get") || mName.startsWith("set"))
					// standard accessor on Xyz
					fName = lowercaseFirst(mName.substring(3));
				else if (mName.startsWith("is"))
					// boolean accessor on Xyz
					fName = lowercaseFirst(mName.substring(2));
				else
					fName = mName;
				if (field.getName().equals(fName)) {
					if (!fields.contains(field)) fields.add(field);
					// FIXME keep track of static methods??
					if (m.getParameterTypes().length == 0 && m.getReturnType() != void.class)
						// "getXyz" on field "xyz"
						zeroArgMethods.add(m);
					else if (m.getParameterTypes().length == 1 && m.getReturnType() == void.class)
						// "setXyz" on field "xyz"
						oneArgMethods.add(m);
				}
			}
		}
		// Public fields are used only when no accessor matched at all.
		if (zeroArgMethods.isEmpty() && fields.isEmpty()) {
			// no accessors found: fall back to the public fields
			for (Field field : declaredFields) {
				if (Modifier.isPublic(field.getModifiers()))
					fields.add(field);
			}
		}
	}

	/**
	 * Create a new Java Bean T object using the provided config settings. The details of the actual construction will depend on the
	 * configuration of the bean.
	 * 
	 * @param config
	 *            the config for this bean
	 * @throws ReflectiveOperationException if the bean can't be populated for any reason
	 */
	public T createBean(ConfigJ config) throws ReflectiveOperationException {
		// A zero-arg constructor means the bean is filled through its setters; otherwise every
		// value goes in through the constructor.
		if (chosenConstructor.getParameterTypes().length == 0)
			return populatePojo(config);
		else
			return immutableBean(config);
	}

	/**
	 * Create the POJO bean T by means of a default constructor and then poking all the values into it using its setter methods.
	 */
	public T populatePojo(ConfigJ config) throws ReflectiveOperationException {
		// A reference bean is filled in place and returned, so every call returns and changes that
		// same instance.
		T pojo = bean != null ? bean : chosenConstructor.newInstance();
		for (Method m : oneArgMethods) {
			// Only methods starting with "set" are used; "setMaxSize" reads the key "maxSize".
			if (m.getName().startsWith("set")) {
				String field = lowercaseFirst(m.getName().substring(3));
				Class<?> t = m.getParameterTypes()[0];
				ConfigJ subsection = config.section(field); // may be empty
				// The value is read as a scalar when the key is present, when there is no
				// subsection, or when the type is in a java.* package. Only otherwise is a nested
				// bean built.
				if (config.containsKey(field) || subsection.isEmpty() || t.getPackage().getName().startsWith("java")) {
					Value value = config.value(field);
					Object coerced = coerceValue(t, value);
					// A null means coerceValue does not support the type, so the setter is skipped
					// and the field keeps its existing value.
					if (coerced != null)
						m.invoke(pojo, coerced);
				} else {
					// Nested beans are always built from their class alone, with no reference
					// bean.
					final JavaBean subBean = JavaBean.ofClass(t);
					final Object sub = subBean.createBean(subsection);
					m.invoke(pojo, sub);
				}
			}
		}
		return pojo;
	}

	/**
	 * Creates an immutable bean from the provided fields.
	 */
	private T immutableBean(ConfigJ config) throws ReflectiveOperationException {
		// Parameters are matched to fields by position: parameter i takes the config key named
		// after fields.get(i).
		final int n = chosenConstructor.getParameterTypes().length;
		final Object[] args = new Object[n];

		for (int i = 0; i < n; i++) {
			Class<?> t = chosenConstructor.getParameterTypes()[i];
			// Boxing first means the package test below sees java.lang rather than a primitive
			// class.
			if (t.isPrimitive()) t = Primitives.primitives.get(t);
			Field f = fields.get(i);
			ConfigJ subsection = config.section(f.getName()); // may be empty
			if (config.containsKey(f.getName()) || subsection.isEmpty() || t.getPackage().getName().startsWith("java")) {
				final Value value = config.value(f.getName());
				// An unsupported type gives a null argument. For a primitive parameter,
				// newInstance then throws IllegalArgumentException.
				args[i] = coerceValue(t, value);
			} else {
				final JavaBean subBean = JavaBean.ofClass(t);
				args[i] = subBean.createBean(subsection);
			}
		}

		return chosenConstructor.newInstance(args);
	}

	/**
	 * Coerce a named value from the config into a value of the JavaBean's field type.
	 * 
	 * @param t
	 *            the type of the field in question
	 * @param value
	 *            the available value (or empty)
	 * @return the coerced value, or null if the type is not supported
	 */
	protected Object coerceValue(Class<?> t, Value value) {
		// Matching is by exact class, so types such as long, double and Long fall through and give
		// null. List is filled only with strings.
		if (t.equals(String.class)) {
			return value.toString();
		} else if (t.equals(Boolean.class) || t.equals(boolean.class)) {
			return value.toBoolean();
		} else if (t.equals(Integer.class) || t.equals(int.class)) {
			return value.toInt();
		} else if (t.equals(Float.class) || t.equals(float.class)) {
			return value.toFloat();
		} else if (t.equals(BigInteger.class)) {
			return value.toBigInt();
		} else if (t.equals(BigDecimal.class)) {
			return value.toDecimal();
		} else if (t.equals(Duration.class)) {
			return value.toDuration();
		} else if (t.equals(MemorySize.class)) {
			return value.toMemorySize();
		} else if (t.equals(DimensionedValue.class)) {
			return value.withUnit();
		} else if (t.equals(ListValue.class)) {
			return value.toList();
		} else if (t.equals(List.class)) {
			return value.toList().ofStrings();
		}

		return null;
	}

	private static List<Method> publicMethods(Class<?> beanClass) {
		final List<Method> list = new ArrayList<>();
		// Only methods declared on this class count; inherited public methods are not seen.
		for (Method m : beanClass.getDeclaredMethods()) {
			if (Modifier.isPublic(m.getModifiers()))
				list.add(m);
		}
		return list;
	}

	/**
	 * Locates the preferred constructor for the purpose of populating a bean. This is the public constructor with the most parameters
	 * (the first one found, if several have the same number).
	 */
	private static <T> Constructor<T> getPreferredConstructor(Class<T> cl) {
		Constructor<T> chosen = null;
		for (Constructor<?> c : cl.getDeclaredConstructors()) {
			if (Modifier.isPublic(c.getModifiers())) {
				if (chosen == null)
					chosen = (Constructor<T>) c;
				else if (chosen.getParameterTypes().length < c.getParameterTypes().length)
					// prefer the constructor with more parameters
					chosen = (Constructor<T>) c;
			}
		}
		return chosen;
	}

	private static String lowercaseFirst(String s) {
		if (s == null) return null;
		// "" stays "" and "X" becomes "x". Only the first character changes, so "URL" becomes
		// "uRL".
		if (s.length() <= 1) return s.toLowerCase();
		return Character.toLowerCase(s.charAt(0)) + s.substring(1);
	}

	private static String uppercaseFirst(String s) {
		if (s == null) return null;
		if (s.length() <= 1) return s.toUpperCase();
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

}
