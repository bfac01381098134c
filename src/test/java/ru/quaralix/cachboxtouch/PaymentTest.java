package ru.quaralix.cachboxtouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.tormerix.services.ServiceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qtside.QtSide;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private static final String MIR_CARD = "stubs/cards/mir.txt";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;

    @Before
    public void initTerminal() {
        context = RuntimeEnvironment.getApplication();
        System.setProperty("pos.card", MIR_CARD);
        LemonBankHelper.init(context, "TERM0001");
        // Cleared after init so that init's initFinished call is not counted.
        QtSide.calls.clear();
    }

    @Test
    public void cardPaymentReportsTheKernelData() {
        // The whole payment has been reported by the time startReadCard returns: exactly one call.
        assertTrue(LemonBankHelper.startReadCard("12.50"));

        assertEquals(1, QtSide.calls.size());
        String call = QtSide.calls.get(0);
        assertTrue(call, call.startsWith("sendPayFinished({"));
        // QtSide joins the arguments with ", ", so the JSON object ends at the first "}, " before
        // the time argument.
        Map<?, ?> tags = new Gson().fromJson(call.substring("sendPayFinished(".length(), call.indexOf("}, ") + 1), Map.class);
        // 12.50 arrives as 1250, written in twelve decimal digits.
        assertEquals("000000001250", tags.get("9F02"));
        assertEquals("0643", tags.get("5F2A"));
        assertEquals("0643", tags.get("9F1A"));
        assertEquals("5445524D30303031", tags.get("9F1C"));
        assertEquals("A0000006581010", tags.get("84"));
        assertEquals("A0000006581010", tags.get("4F"));
        assertEquals("2200123456789019", tags.get("5A"));
    }

    @Test
    public void failedPaymentsReportTheirCode() throws Exception {
        // With no card file in the field, the payment still starts and returns true, then reports
        // code 1.
        System.clearProperty("pos.card");
        assertTrue(LemonBankHelper.startReadCard("12.50"));
        File jcb = folder.newFile();
        // This card file holds two objects, 4F with seven bytes and 5A with eight, and its
        // application is not supported, giving code 3.
        Files.writeString(jcb.toPath(), "4F07A00000006510105A083528000000000003");
        System.setProperty("pos.card", jcb.getPath());
        assertTrue(LemonBankHelper.startReadCard("12.50"));
        // A non-numeric amount is refused with false and sends nothing, as the two recorded calls
        // show.
        assertFalse(LemonBankHelper.startReadCard("abc"));

        assertEquals(Arrays.asList(
                "sendPayError(ОШИБКА БАНКОВСКОЙ ТРАНЗАКЦИИ: КОД 1 No card in the field)",
                "sendPayError(ОШИБКА БАНКОВСКОЙ ТРАНЗАКЦИИ: КОД 3 No application of the card is supported)"),
                QtSide.calls);
    }

    @Test
    public void instanceBindsTheKernel() throws Exception {
        // Cleared so that instance() must bind the kernel again from ServiceManager.
        LemonBankHelper.smPboc = null;
        LemonBankHelper.instance();
        assertSame(ServiceManager.getInstence().getPboc(), LemonBankHelper.smPboc);
        // init, run in initTerminal, has released its lock for the other threads
        assertSame(LemonBankHelper.instance(), Executors.newSingleThreadExecutor().submit(LemonBankHelper::instance).get(5, TimeUnit.SECONDS));
    }

    @Test
    public void amountRules() {
        // changeAmount strips leading zeros, and digits without a point count as minor units: "12"
        // becomes 0.12 and formatAmount gives 12, while "12.50" gives 1250.
        assertEquals("12.50", LemonBankHelper.changeAmount("12.50"));
        assertEquals(Integer.valueOf(1250), LemonBankHelper.formatAmount("12.50"));
        assertEquals("12.50", LemonBankHelper.changeAmount("0012.50"));
        assertEquals("0.12", LemonBankHelper.changeAmount("12"));
        assertEquals(Integer.valueOf(12), LemonBankHelper.formatAmount("12"));
        assertEquals("1.00", LemonBankHelper.changeAmount("0000000001.00"));
    }

    @Test
    public void transactionResultBranches() throws Exception {
        // Built directly, so each callback's report can be checked on its own.
        OfflinePBOCListener listener = new OfflinePBOCListener(context, "12.50");
        // 516 with a PAN records no call. The same code without data, 513, and 64257 even with a
        // PAN each report their result code.
        listener.onTransactionResult(516, new Intent().putExtra("PAN", "2200123456789019"));
        assertTrue(QtSide.calls.isEmpty());

        listener.onTransactionResult(516, null);
        listener.onTransactionResult(513, new Intent());
        listener.onTransactionResult(64257, new Intent().putExtra("PAN", "2200123456789019"));
        // onError with a code appends that code's text; without a code, only the bare prefix is
        // sent.
        listener.onError(new Intent().putExtra("code", 2));
        listener.onError(new Intent());

        assertEquals(Arrays.asList(
                "sendPayError(ОШИБКА БАНКОВСКОЙ ТРАНЗАКЦИИ: КОД РЕЗУЛЬТАТА 516)",
                "sendPayError(ОШИБКА БАНКОВСКОЙ ТРАНЗАКЦИИ: КОД РЕЗУЛЬТАТА 513)",
                "sendPayError(ОШИБКА БАНКОВСКОЙ ТРАНЗАКЦИИ: КОД РЕЗУЛЬТАТА 64257)",
                "sendPayError(ОШИБКА БАНКОВСКОЙ ТРАНЗАКЦИИ: КОД 2 Card data cannot be read)",
                "sendPayError(ОШИБКА БАНКОВСКОЙ ТРАНЗАКЦИИ)"),
                QtSide.calls);
    }

    @Test
    public void bundleDumpHidesCardData() {
        Bundle bundle = new Bundle();
        bundle.putString("PAN", "2200123456789019");
        bundle.putString("track2", "2200123456789019D2812201");
        // Two objects: 5A with two bytes and 9F02 with one. The dump lists their tags but no
        // values.
        bundle.putByteArray("kerneldata", new byte[]{0x5A, 0x02, 0x22, 0x00, (byte) 0x9F, 0x02, 0x01, 0x12});

        String dump = OfflinePBOCListener.bundle2string(bundle);

        // The 16-digit PAN keeps only its last four digits, and track2 is hidden entirely.
        assertTrue(dump, dump.contains("PAN => ************9019;"));
        assertTrue(dump, dump.contains("track2 => ***;"));
        assertTrue(dump, dump.endsWith("kerneldata length 8\n 5A 9F02"));
        assertFalse(dump, dump.contains("2200123456789019"));
        // A null bundle gives null rather than an empty dump.
        assertNull(OfflinePBOCListener.bundle2string(null));
    }
}
