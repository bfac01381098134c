package ru.quaralix.cachboxtouch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tormerix.define.CardType;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HexFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LimonBankCardHelperTest {
    /**
     * This is both key A and key B of the fixture's sector 1 trailer, block 7, since both auths
     * with it pass.
     */
    private static final byte[] TRANSPORT_KEY = HexFormat.of().parseHex("FFFFFFFFFFFF");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;

    @Before
    public void putCardInTheField() throws Exception {
        context = RuntimeEnvironment.getApplication();
        File card = folder.newFile();
        Files.copy(Paths.get("stubs/cards/mifare.txt"), card.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("pos.mifare", card.getPath());
        System.clearProperty("pos.card");
    }

    @After
    public void close() {
        LimonBankCardHelper.closeReader();
        // System properties outlive a test in the JVM, so the ones set here or in cardErrors are
        // cleared; pos.card is cleared in the @Before instead.
        System.clearProperty("pos.mifare");
        System.clearProperty("pos.picc");
    }

    @Test
    public void cashierCardFlow() throws Exception {
        assertTrue(LimonBankCardHelper.openReader(context));
        byte[] serial = new byte[4];
        assertEquals(CardType.M1_CARD, LimonBankCardHelper.detectCard(serial));
        // The UID is the first four bytes of block 0 in the card file.
        assertEquals("A1B2C3D4", HexFormat.of().withUpperCase().formatHex(serial));

        // Block 4 is in sector 1 (4 / 4 = 1), and keyType 0 checks key A in that sector's trailer.
        assertTrue(LimonBankCardHelper.auth(4, 0, TRANSPORT_KEY));
        byte[] block = new byte[16];
        assertTrue(LimonBankCardHelper.read(4, block));
        assertEquals("CASHIER:0001", new String(block, 0, 12, "US-ASCII"));

        byte[] written = "CASHIER:0002\0\0\0\0".getBytes("US-ASCII");
        // Block 5 is also in sector 1, so the auth above covers this write of exactly 16 bytes:
        // twelve characters and four zero bytes.
        assertTrue(LimonBankCardHelper.write(5, written));
        assertTrue(LimonBankCardHelper.read(5, block));
        assertArrayEquals(written, block);
        assertEquals(HexFormat.of().withUpperCase().formatHex(written),
                Files.readAllLines(Paths.get(System.getProperty("pos.mifare"))).get(5));

        assertTrue(LimonBankCardHelper.removeCard());
        assertTrue(LimonBankCardHelper.closeReader());
        assertFalse(LimonBankCardHelper.read(5, block));
    }

    @Test
    public void cardErrors() throws Exception {
        assertTrue(LimonBankCardHelper.openReader(context));
        assertEquals(CardType.M1_CARD, LimonBankCardHelper.detectCard(new byte[4]));
        // keyType 1 checks key B, bytes 10 to 15 of the trailer, which this key does not match.
        assertFalse(LimonBankCardHelper.auth(4, 1, HexFormat.of().parseHex("A0A1A2A3A4A5")));
        assertTrue(LimonBankCardHelper.auth(4, 1, TRANSPORT_KEY));
        // Block 8 is in sector 2 (8 / 4), not the authenticated sector 1, so the read is refused.
        assertFalse(LimonBankCardHelper.read(8, new byte[16]));

        System.clearProperty("pos.mifare");
        // There is no Mifare card and pos.card is unset, so neither reader finds a card and
        // detectCard gives 0.
        assertEquals(0, LimonBankCardHelper.detectCard(new byte[4]));

        System.setProperty("pos.card", "stubs/cards/mir.txt");
        byte[] serial = new byte[4];
        assertEquals(CardType.RF_CARD, LimonBankCardHelper.detectCard(serial));
        // The UID is random on each detect except its first byte, 08, so only that byte can be
        // asserted.
        assertEquals(0x08, serial[0]);

        // pos.picc=none leaves the manager without a contactless reader, and the reader is
        // reopened under that setting.
        System.setProperty("pos.picc", "none");
        System.setProperty("pos.mifare", "stubs/cards/mifare.txt");
        assertTrue(LimonBankCardHelper.openReader(context));
        assertEquals(CardType.M1_CARD, LimonBankCardHelper.detectCard(serial));
        System.clearProperty("pos.mifare");
        // pos.card still names a card, but with no contactless reader, removing the Mifare file
        // gives 0.
        assertEquals(0, LimonBankCardHelper.detectCard(serial));
    }
}
