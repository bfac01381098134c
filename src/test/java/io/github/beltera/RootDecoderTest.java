/*
 * Checks RootDecoder on one input of four objects and on three cut-off inputs that must each
 * throw. The four objects cover a two-byte tag, a short length and both long length forms.
 */
package io.github.beltera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;

import org.junit.Test;

public class RootDecoderTest {

    @Test
    public void decodesTopLevelObjectsInOrder() {
        // 0x90 value bytes exceed 0x7F, so DF02 needs the length form 81 90. The 0x0102 bytes
        // below need two length bytes: 82 01 02.
        String longValue = "AB".repeat(0x90);
        String longerValue = "CD".repeat(0x0102);
        List<DecodedData> decoded = new RootDecoder().decode(
                "9F0206000000001250" + "5A02ABCD" + "DF0281" + "90" + longValue + "708201" + "02" + longerValue,
                "EMV", "constructed");

        assertEquals(4, decoded.size());
        assertEquals("9F02", decoded.get(0).getTag().getHexString());
        assertEquals("000000001250", decoded.get(0).getTlv().getValueAsHexString());
        assertEquals("5A", decoded.get(1).getTag().getHexString());
        assertEquals("ABCD", decoded.get(1).getTlv().getValueAsHexString());
        assertEquals("DF02", decoded.get(2).getTag().getHexString());
        assertEquals(longValue, decoded.get(2).getTlv().getValueAsHexString());
        assertEquals("70", decoded.get(3).getTag().getHexString());
        assertEquals(longerValue, decoded.get(3).getTlv().getValueAsHexString());
    }

    @Test
    public void rejectsMalformedInput() {
        // Length 03, but only two value bytes follow.
        assertThrows(IllegalArgumentException.class, () -> new RootDecoder().decode("5A03ABCD", "EMV", "constructed"));
        // 9F opens a two-byte tag, and neither its second byte nor a length ever comes.
        assertThrows(IllegalArgumentException.class, () -> new RootDecoder().decode("9F", "EMV", "constructed"));
        // Length byte 81 asks for one more length byte, and none is left.
        assertThrows(IllegalArgumentException.class, () -> new RootDecoder().decode("5A81", "EMV", "constructed"));
    }
}
