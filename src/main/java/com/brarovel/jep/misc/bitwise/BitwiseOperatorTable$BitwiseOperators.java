package com.brarovel.jep.misc.bitwise;

import unnamed.OperatorKey;

/**
 * Keys for the seven operators added by BitwiseOperatorTable.
 */
public enum BitwiseOperatorTable$BitwiseOperators implements OperatorKey {BITAND, BITOR, BITXOR, BITCOMP, LSHIFT, RSHIFT, URSHIFT}
