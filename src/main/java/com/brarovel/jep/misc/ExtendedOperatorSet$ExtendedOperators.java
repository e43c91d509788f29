package com.brarovel.jep.misc;

import unnamed.OperatorKey;

/**
 * Keys identifying the three operators added by ExtendedOperatorSet.
 */
public enum ExtendedOperatorSet$ExtendedOperators implements OperatorKey {FACT, PERCENT, IF}
