// Stand-in for the device SDK's Mifare Classic 1K reader. The card in the field is the file named by
// system property pos.mifare: 64 lines, one 16-byte block in hex each; block 0 begins with the 4-byte
// UID, and each sector's last block (its trailer) holds key A, the access bits and key B. Writes go
// back to the file. Every call answers 0 on success.
package com.pos.sdk.cardreader;

import com.pos.sdk.utils.PosByteArray;
import com.tormerix.define.CardType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

public class PosMifareCardReader {
    private static final int BLOCKS = 64;
    private boolean opened;
    private Path cardFile;
    private byte[][] blocks;
    private int authSector = -1;

    public int open(int mode) {
        opened = true;
        return 0;
    }

    public int close() {
        int res = removeCard();
        opened = false;
        return res;
    }

    public int detect() {
        removeCard();
        String path = System.getProperty("pos.mifare");
        if (!opened || path == null) {
            return -1;
        }
        try {
            List<String> lines = Files.readAllLines(Paths.get(path));
            byte[][] card = new byte[BLOCKS][];
            for (int i = 0; i < BLOCKS; i++) {
                card[i] = HexFormat.of().parseHex(lines.get(i).trim());
            }
            cardFile = Paths.get(path);
            blocks = card;
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    public PosCardReaderInfo getCardReaderInfo() {
        return new PosCardReaderInfo(blocks == null ? null : Arrays.copyOf(blocks[0], 4), CardType.M1_CARD);
    }

    /** keyType 0 is key A, 1 key B; the key is checked against the trailer of the block's sector. */
    public int auth(int block, int keyType, byte[] key, byte[] uid) {
        authSector = -1;
        if (blocks == null || block < 0 || block >= BLOCKS) {
            return -1;
        }
        byte[] trailer = blocks[block / 4 * 4 + 3];
        int from = keyType == 0 ? 0 : 10;
        // Only the six key bytes are compared and the access bits are never consulted in this
        // stub. On a real Mifare Classic card, the access bits decide which key may read or write
        // each block.
        if (!Arrays.equals(Arrays.copyOfRange(trailer, from, from + 6), key)) {
            return -2;
        }
        authSector = block / 4;
        return 0;
    }

    public int read(int block, PosByteArray out) {
        if (!authenticated(block)) {
            return -1;
        }
        // A trailer block comes back as stored, key A included, unlike a real Mifare Classic card,
        // which always reads key A back as zeros.
        out.buffer = blocks[block].clone();
        return 0;
    }

    /** Block 0, the maker's block, is read-only. */
    public int write(int block, byte[] data) {
        if (!authenticated(block) || block == 0 || data.length != 16) {
            return -1;
        }
        blocks[block] = data.clone();
        List<String> lines = new ArrayList<String>();
        for (byte[] b : blocks) {
            lines.add(HexFormat.of().withUpperCase().formatHex(b));
        }
        try {
            Files.write(cardFile, lines);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public int removeCard() {
        blocks = null;
        authSector = -1;
        return opened ? 0 : -1;
    }

    private boolean authenticated(int block) {
        return block >= 0 && block / 4 == authSector;
    }
}
