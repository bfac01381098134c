/*
 * Wraps one decoded BER-TLV object, giving callers its tag directly and the whole object, tag and
 * value, through getTlv.
 */
package io.github.beltera;

import io.github.beltera.tlv.BerTlv;
import io.github.beltera.tlv.Tag;

public class DecodedData {
    private final BerTlv tlv;

    public DecodedData(BerTlv tlv) {
        this.tlv = tlv;
    }

    public Tag getTag() {
        return tlv.getTag();
    }

    public BerTlv getTlv() {
        return tlv;
    }
}
