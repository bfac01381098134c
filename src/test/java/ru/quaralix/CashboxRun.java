/*
 * Drives the cashbox layer by hand inside Robolectric and prints each helper's return value, so a
 * run shows how far a sequence got. The payment runs first when both it and the block sequence are
 * asked for.
 */
package ru.quaralix;

import android.content.Intent;

import java.util.HexFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.quaralix.activity.MainActivity;
import ru.quaralix.cachboxtouch.LemonBankHelper;
import ru.quaralix.cachboxtouch.LimonBankCardHelper;

/**
 * The start (not a test: surefire's defaults don't pick it). Launches MainActivity, then does what the
 * Qt side does with the values given as system properties: -Damount=12.50 pays with the card of
 * -Dpos.card; -Dblock=4 -Dkey=FFFFFFFFFFFF [-Dwrite=32 hex digits] reads (and writes) a block of the
 * Mifare card of -Dpos.mifare with key A. What the Qt side receives is printed by its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CashboxRun {
    private static final HexFormat HEX = HexFormat.of().withUpperCase();

    @Test
    public void run() {
        // setup() runs create, start and resume, so LemonBankHelper.init has run before any
        // payment. An unset merchName property puts a null extra.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("merchName", System.getProperty("merchName"))).setup().get();

        String amount = System.getProperty("amount");
        if (amount != null) {
            System.out.println("startReadCard(" + amount + ") = " + LemonBankHelper.startReadCard(amount));
        }

        String block = System.getProperty("block");
        if (block != null) {
            // A non-numeric -Dblock throws NumberFormatException here, before the reader is
            // opened.
            int blockNumber = Integer.parseInt(block);
            byte[] data = new byte[16];
            byte[] serial = new byte[4];
            // No step checks the result of the one before, so after a failed detect or auth the
            // later steps still run. Their printed results show how far the sequence got.
            System.out.println("openReader = " + LimonBankCardHelper.openReader(activity));
            System.out.println("detectCard = " + LimonBankCardHelper.detectCard(serial) + ", UID " + HEX.formatHex(serial));
            System.out.println("auth = " + LimonBankCardHelper.auth(blockNumber, 0, HEX.parseHex(System.getProperty("key", ""))));
            System.out.println("read = " + LimonBankCardHelper.read(blockNumber, data) + ", block " + HEX.formatHex(data));
            String write = System.getProperty("write");
            if (write != null) {
                System.out.println("write = " + LimonBankCardHelper.write(blockNumber, HEX.parseHex(write)));
                // Reading into the same array again shows what the write stored.
                System.out.println("read = " + LimonBankCardHelper.read(blockNumber, data) + ", block " + HEX.formatHex(data));
            }
            // Remove and close follow whatever the earlier steps returned, releasing the reader at
            // the end of the sequence.
            System.out.println("removeCard = " + LimonBankCardHelper.removeCard());
            System.out.println("closeReader = " + LimonBankCardHelper.closeReader());
        }
    }
}
