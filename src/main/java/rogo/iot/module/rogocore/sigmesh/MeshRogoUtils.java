/*
 * Builds a four-value key from random numbers chosen so that a chain of modulo reductions, checked
 * in isValidSecureCode, yields the given unicast address again. Values come from a shared
 * SecureRandom, and generation is retried until the check passes.
 */
package rogo.iot.module.rogocore.sigmesh;

import java.security.SecureRandom;

import rogo.iot.module.rogocore.utils.ByteUtils;

public class MeshRogoUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    // Generates random keys until they reduce back to the unicast address
    public static byte[] generalSecureKey(int unicast) {
        int[] keys = {0, 0, 0, 0};
        int[] sub_unicast = {0, 0};

        // Each lower bound is at least twice the previous remainder plus 255, which keeps every
        // remainder below its divisor. For example, with unicast 5, keys[3]=300 gives sub0=295,
        // keys[2]=900 gives sub1=605, and keys[1]=2000 gives keys[0]=1395.
        keys[3] = MeshRogoUtils.randomNumber(unicast * 2 + 255, 15000);
        sub_unicast[0] = keys[3] - unicast;

        keys[2] = MeshRogoUtils.randomNumber(sub_unicast[0] * 2 + 255, 32000);
        sub_unicast[1] = keys[2] - sub_unicast[0];

        keys[1] = MeshRogoUtils.randomNumber(sub_unicast[1] * 2 + 255, 65532);
        keys[0] = keys[1] - sub_unicast[1];

        // Continuing the example: 2000 % 1395 = 605, then 900 % 605 = 295, then 300 % 295 = 5,
        // which equals the unicast, so the key is accepted.
        if (isValidSecureCode(unicast, keys)) {
            return ByteUtils.shortToBytes(keys);
        }

        return generalSecureKey(unicast);
    }

    /**
     * At each step the larger value is taken modulo the smaller one, and a zero remainder rejects
     * the key. Ending on the unicast address is the acceptance rule.
     */
    private static boolean isValidSecureCode(int unicast, int[] keys) {
        int k0 = (keys[0] > keys[1]) ? keys[0] % keys[1] : keys[1] % keys[0];
        if (k0 == 0) {
            return false;
        }
        int k1 = (k0 > keys[2]) ? k0 % keys[2] : keys[2] % k0;
        if (k1 == 0) {
            return false;
        }
        int result = (k1 > keys[3]) ? k1 % keys[3] : keys[3] % k1;
        return result == unicast;
    }

    /**
     * Returns a truncated value in [c1, c2) when c1 < c2. When c1 > c2 the result falls between c2
     * and c1 instead.
     */
    private static int randomNumber(int c1, int c2) {
        return (int) ((RANDOM.nextDouble() * (c2 - c1)) + c1);
    }
}
