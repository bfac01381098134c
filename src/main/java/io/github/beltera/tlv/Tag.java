/*
 * Keeps a tag's bytes as given and prints them as uppercase hex, such as 9F02.
 */
package io.github.beltera.tlv;

import java.util.HexFormat;

public class Tag {
    private final byte[] bytes;

    public Tag(byte[] bytes) {
        this.bytes = bytes;
    }

    public String getHexString() {
        return HexFormat.of().withUpperCase().formatHex(bytes);
    }
}
