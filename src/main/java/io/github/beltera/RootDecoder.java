/*
 * Walks one byte cursor through the parsed bytes, reading a tag, then a length, then the value of
 * each object, so every object must begin exactly where the previous one ended. Each object is
 * wrapped as DecodedData, with its tag and value copied into fresh arrays.
 */
package io.github.beltera;

import io.github.beltera.tlv.BerTlv;
import io.github.beltera.tlv.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

/**
 * Decodes a hex string of BER-TLV objects: tags of one or more bytes, lengths in short form or
 * in the long forms 81 and 82. The top-level objects are returned in their order; a constructed
 * object keeps its contents as its value.
 */
public class RootDecoder {

    /**
     * spec and context name the data and where it stands; BER-TLV is decoded the same for all.
     * Malformed input throws IllegalArgumentException.
     */
    public List<DecodedData> decode(String hex, String spec, String context) {
        // parseHex also throws IllegalArgumentException for an odd number of digits or a non-hex
        // character; an empty string gives no bytes and an empty list.
        byte[] data = HexFormat.of().parseHex(hex);
        List<DecodedData> result = new ArrayList<DecodedData>();
        int pos = 0;
        while (pos < data.length) {
            int tagStart = pos;
            // Low five bits all set: the tag goes on while each next byte has bit 8 set
            if ((data[pos++] & 0x1F) == 0x1F) {
                while (pos < data.length && (data[pos] & 0x80) != 0) {
                    pos++;
                }
                pos++;
            }
            // For 9F02 the cursor stops just after 02. A tag cut off at the end leaves pos one
            // past the array; Math.min keeps the copy within it, and the check below then throws.
            byte[] tag = Arrays.copyOfRange(data, tagStart, Math.min(pos, data.length));
            if (pos >= data.length) {
                throw new IllegalArgumentException("No length after tag at " + tagStart);
            }
            int length = data[pos++] & 0xFF;
            // The length bytes are read big-endian: 82 01 02 reads two bytes, giving 0x0102 = 258,
            // while 81 reads one.
            if (length == 0x81 || length == 0x82) {
                int count = length - 0x80;
                if (pos + count > data.length) {
                    throw new IllegalArgumentException("Length cut short at " + tagStart);
                }
                length = 0;
                for (int i = 0; i < count; i++) {
                    length = (length << 8) | (data[pos++] & 0xFF);
                }
            } else if (length > 0x7F) {
                // The indefinite form 0x80 and every form from 0x83 upward are refused.
                throw new IllegalArgumentException("Unsupported length form at " + tagStart);
            }
            // 5A 03 AB CD promises three value bytes but only two are left, so it throws.
            if (pos + length > data.length) {
                throw new IllegalArgumentException("Value runs past the end at " + tagStart);
            }
            byte[] value = Arrays.copyOfRange(data, pos, pos + length);
            pos += length;
            result.add(new DecodedData(new BerTlv(new Tag(tag), value)));
        }
        return result;
    }
}
