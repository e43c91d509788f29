package com.brarovel.jep;

import java.io.Serializable;

/**
 * A part of a Jep instance (parser, tables, evaluator, ...). Jep calls init on every component
 * whenever its components change.
 */
public interface JepComponent extends Serializable {

	/** Binds the component to the Jep instance it is used by. */
	void init(Jep jep);

	/** Returns an instance that can be used by another thread, or null if there is none. */
	JepComponent getLightWeightInstance();
}
