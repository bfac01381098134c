/*
 * Pairs a Tag with the value bytes it was given, keeping the array itself, and shows the value
 * only as uppercase hex.
 */
package io.github.beltera.tlv;

import java.util.HexFormat;

public class BerTlv {
    private final Tag tag;
    private final byte[] value;

    public BerTlv(Tag tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public Tag getTag() {
        return tag;
    }

    public String getValueAsHexString() {
        return HexFormat.of().withUpperCase().formatHex(value);
    }
}
