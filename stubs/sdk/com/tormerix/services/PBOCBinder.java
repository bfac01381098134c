// Stand-in for the terminal maker's EMV kernel. It keeps the terminal parameters, the AIDs and CA
// keys, and runs a contactless transaction synchronously, on the card that PosPiccCardReader sees in
// the field, calling the listener back at each step.
package com.tormerix.services;

import android.content.Intent;
import android.os.RemoteException;

import com.pos.sdk.cardreader.PosPiccCardReader;
import com.pos.sdk.emvcore.PosEmvParam;
import com.pos.sdk.emvcore.PosTermInfo;
import com.tormerix.aidl.OnPBOCListener;
import com.tormerix.define.CardType;
import com.tormerix.define.PBOCErrorCode;
import com.tormerix.define.Property;

import io.github.beltera.DecodedData;
import io.github.beltera.RootDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PBOCBinder {
    public static final int RESULT_TERMINATED = 516;
    public static final int RESULT_OFFLINE = 513;
    public static final int RESULT_ONLINE = 64257;
    private static final HexFormat HEX = HexFormat.of().withUpperCase();

    private PosEmvParam posTermPara = new PosEmvParam();
    private PosTermInfo posTermInfo = new PosTermInfo();
    private final List<Map<String, String>> aids = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> caKeys = new ArrayList<Map<String, String>>();

    // The transaction under way: the amount the listener set, its confirmation, the kernel data
    private int amount;
    private boolean cardConfirmed;
    private Map<String, String> tlvData = new HashMap<String, String>();

    public PosEmvParam getPosTermPara() {
        return posTermPara;
    }

    public void setPosTermPara(PosEmvParam posTermPara) {
        this.posTermPara = posTermPara;
    }

    public PosTermInfo getPosTermInfo() {
        return posTermInfo;
    }

    public void setPosTermInfo(PosTermInfo posTermInfo) {
        this.posTermInfo = posTermInfo;
    }

    /** op 0 adds the AID given as TLV hex (9F06 AID, DF01 selection indicator, 9F08 version). */
    public boolean updateAID(int op, String tlv) {
        return update(aids, op, tlv);
    }

    /** op 0 adds the CA public key given as TLV hex (9F06 RID, 9F22 index, ...). */
    public boolean updateRID(int op, String tlv) {
        return update(caKeys, op, tlv);
    }

    public void clearParams() {
        aids.clear();
        caKeys.clear();
    }

    public void setEmvParamSetBySdk(boolean setBySdk) {
        Property.getInstance().ifEmvParamSetBySdk = setBySdk;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void StopCheckCards() {
        // The kernel runs synchronously: polling for cards has already ended when the card is reported
    }

    public void confirmCardInfo() {
        cardConfirmed = true;
    }

    /** A tag of the current transaction's kernel data, or null. */
    public byte[] getEmvTlvData(int tag) {
        String value = tlvData.get(Integer.toHexString(tag).toUpperCase(Locale.ROOT));
        return value == null ? null : HEX.parseHex(value);
    }

    public void stopTransfer() {
        tlvData = new HashMap<String, String>();
    }

    /** Runs one transaction; intent's use_device 4 is the contactless reader. */
    public void startTransfer(int type, Intent intent, OnPBOCListener listener) throws RemoteException {
        stopTransfer();
        amount = 0;
        cardConfirmed = false;
        listener.onStartPBOC();
        listener.onRequestAmount();

        File card = (intent.getIntExtra("use_device", 0) & 4) != 0 ? PosPiccCardReader.cardInField() : null;
        if (card == null) {
            error(listener, PBOCErrorCode.CARD_NOT_FOUND);
            return;
        }
        String cardHex;
        Map<String, String> cardTags;
        try {
            cardHex = new String(Files.readAllBytes(card.toPath()), "US-ASCII").replaceAll("\\s", "");
            cardTags = parse(cardHex);
        } catch (IOException | IllegalArgumentException e) {
            error(listener, PBOCErrorCode.CARD_DATA_ERROR);
            return;
        }
        listener.onFindingCard(CardType.RF_CARD, new Intent());

        String aid = selectAid(cardTags.get("4F"));
        if (aid == null) {
            error(listener, PBOCErrorCode.NO_SUPPORTED_AID);
            return;
        }
        Intent cardInfo = new Intent().putExtra("PAN", withoutPadding(cardTags.get("5A")));
        listener.onConfirmCardInfo(cardInfo);
        if (!cardConfirmed) {
            listener.onTransactionResult(RESULT_TERMINATED, cardInfo);
            return;
        }

        LocalDateTime now = LocalDateTime.now();
        byte[] unpredictable = new byte[4];
        new SecureRandom().nextBytes(unpredictable);
        String kernelHex = cardHex
                + tlv("9F02", String.format("%012d", amount))
                + tlv("5F2A", HEX.formatHex(posTermPara.TransCurrCode))
                + tlv("9F1A", HEX.formatHex(posTermPara.CountryCode))
                + tlv("9F33", HEX.formatHex(posTermPara.Capability))
                + tlv("9F40", HEX.formatHex(posTermPara.ExCapability))
                + tlv("9F1C", HEX.formatHex(posTermPara.TermId))
                + tlv("9F35", HEX.toHexDigits(posTermPara.TerminalType))
                + tlv("84", aid)
                + tlv("9A", now.format(DateTimeFormatter.ofPattern("yyMMdd")))
                + tlv("9F21", now.format(DateTimeFormatter.ofPattern("HHmmss")))
                + tlv("9C", "00")
                + tlv("9F37", HEX.formatHex(unpredictable));
        tlvData = parse(kernelHex);

        Intent result = new Intent(cardInfo)
                .putExtra("track2", withoutPadding(cardTags.get("57")))
                .putExtra("expiredDate", cardTags.get("5F24"))
                .putExtra("kerneldata", HEX.parseHex(kernelHex));
        boolean online = posTermInfo.bForcedOnline == 1 || intent.getBooleanExtra("is QPBOC force online", false)
                || intent.getBooleanExtra("is PBOC force online", false);
        listener.onTransactionResult(online ? RESULT_ONLINE : RESULT_OFFLINE, result);
    }

    /** The card's AID when a loaded AID matches it: whole, or as its start where DF01 is 00. */
    private String selectAid(String cardAid) {
        for (Map<String, String> aid : aids) {
            String termAid = aid.get("9F06");
            if (cardAid != null && (cardAid.equals(termAid) || "00".equals(aid.get("DF01")) && cardAid.startsWith(termAid))) {
                return cardAid;
            }
        }
        return null;
    }

    private void error(OnPBOCListener listener, int code) throws RemoteException {
        listener.onError(new Intent().putExtra("code", code));
    }

    private static boolean update(List<Map<String, String>> list, int op, String tlv) {
        try {
            Map<String, String> tags = parse(tlv);
            if (op != 0 || !tags.containsKey("9F06")) {
                return false;
            }
            list.add(tags);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static Map<String, String> parse(String hex) {
        Map<String, String> tags = new LinkedHashMap<String, String>();
        for (DecodedData d : new RootDecoder().decode(hex, "EMV", "constructed")) {
            tags.put(d.getTag().getHexString(), d.getTlv().getValueAsHexString());
        }
        return tags;
    }

    /** One TLV of the kernel's own; its values are all shorter than 128 bytes. */
    private static String tlv(String tag, String valueHex) {
        return tag + HEX.toHexDigits((byte) (valueHex.length() / 2)) + valueHex;
    }

    /** Card numbers are padded with F to whole bytes. */
    private static String withoutPadding(String hex) {
        return hex == null ? null : hex.replaceAll("F+$", "");
    }
}
