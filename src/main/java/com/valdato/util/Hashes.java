package com.valdato.util;

public class Hashes {

    /**
     * lock the positivity of the hash value
     * @param hash the hash value that can be any integer
     * @param range from 0 to range -1
     * @return a positive integer in the range from '0 to range -1'
     */
    public static int positive(final int hash, final int range) {
        // Masking clears the sign bit: hash -1 gives 2147483647, and with range 10 the result is
        // 7. range 0 throws ArithmeticException.
        return (Integer.MAX_VALUE & hash) % range;
    }

    private Hashes(){}
}
