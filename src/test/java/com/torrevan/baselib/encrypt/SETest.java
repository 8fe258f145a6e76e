/*
 * Checks that SE's encryption round-trips text with non-ASCII characters, both as raw bytes and
 * through Base64. It also checks that decrypting bytes that are not cipher text gives an empty
 * string.
 */
package com.torrevan.baselib.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SETest {

    @Test
    public void roundTrips() {
        String text = "{\"name\":\"账号\",\"n\":1}";
        byte[] cipher = SE.DO_ENCRYPT(text);
        assertNotEquals(text, new String(cipher));
        assertEquals(text, SE.DO_DECRYPT(cipher));
        assertEquals(text, SE.DO_DECRYPT_BASE64(SE.DO_ENCRYPT_BASE64(text)));
        assertEquals("", SE.DO_DECRYPT("not a cipher text".getBytes()));
    }
}
