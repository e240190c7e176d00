/*
 * Checks AesCipher's encrypt path and its stored decrypt cipher. The first test encrypts with a
 * 16-byte key, checks that the output differs from the input, and restores the text with the
 * cipher's own `decryptCipher`. The second test gives a 5-byte key and expects encrypt to return
 * null.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Test
    public void encryptsSoTheDecryptCipherRestoresTheText() throws Exception {
        // 16 bytes, a valid AES-128 key length.
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        byte[] plain = "hello, news".getBytes(StandardCharsets.UTF_8);
        AesCipher cipher = new AesCipher(key);
        byte[] sealed = cipher.encrypt(plain);
        // The 11-byte text grows to one full 16-byte AES block.
        assertEquals(16, sealed.length);
        assertFalse(Arrays.equals(plain, Arrays.copyOf(sealed, plain.length)));
        // Uses the decrypt cipher that AesCipher set up from the same key.
        assertArrayEquals(plain, cipher.decryptCipher.doFinal(sealed));
    }

    @Test
    public void aKeyOfTheWrongLengthLeavesNothingToEncryptWith() {
        // Five bytes is not an AES key length, and encrypt yields null.
        AesCipher cipher = new AesCipher(new byte[5]);
        assertNull(cipher.encrypt(new byte[]{1, 2, 3}));
    }
}
