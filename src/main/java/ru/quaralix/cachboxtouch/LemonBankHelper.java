/*
 * Wraps a PBOC binder obtained from ServiceManager. init stores the context and starts the
 * services, then writes terminal parameters, AIDs and CA entries through initEnvParams, and
 * finally signals native code. startReadCard then starts an online transaction, turning the
 * caller's amount string into minor units with changeAmount and formatAmount. smLocker serializes
 * init and instance, which both refresh the shared smPboc handle. startReadCard passes smContext
 * to its listener, so init must run first.
 */
package ru.quaralix.cachboxtouch;

import android.content.Context;
import android.content.Intent;

import com.tormerix.define.PBOCOption;
import com.tormerix.define.Property;
import com.tormerix.services.PBOCBinder;
import com.tormerix.services.ServiceManager;
import com.tormerix.utils.GlobalTransData;
import com.tormerix.utils.LoadParamManage;
import com.pos.sdk.emvcore.PosEmvParam;
import com.pos.sdk.emvcore.PosTermInfo;

import java.nio.charset.Charset;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.quaralix.common.GhLogger;

public class LemonBankHelper {
    /**
     * Longest digit string that changeAmount keeps before it inserts the decimal point.
     */
    private static final int MAXAMTNUM = 12;

    /**
     * Shared handle, reassigned on each instance() and init() call. If getPboc throws, it keeps
     * its previous value.
     */
    public static PBOCBinder smPboc;
    private static LemonBankHelper smInstance;
    private static Context smContext;
    /**
     * Guards smInstance, smContext and smPboc in instance() and init(). It is created eagerly, so
     * it exists before either method runs.
     */
    private static Lock smLocker = initMutex();
    private static Lock initMutex() {
        return new ReentrantLock();
    }
    /**
     * Creates the singleton lazily under the lock, then fetches the binder again on every call. A
     * failure there is logged, and the helper is still returned.
     */
    public static LemonBankHelper instance() {
        smLocker.lock();
        if (smInstance == null) {
            smInstance = new LemonBankHelper();

        }
        LemonBankHelper helper = smInstance;
        try
        {
            smPboc = ServiceManager.getInstence().getPboc();
        }
        catch (Exception e)
        {
            GhLogger.log("", "instance Exception: " + e.toString());
        }
        smLocker.unlock();
        return helper;
    }

    /**
     * Reads the terminal parameters, overwrites selected fields with fixed values and writes them
     * back. It then forces online processing and reloads the AID and CA tables. Any exception is
     * logged and swallowed, so every step after the failing one is skipped.
     */
    public static void initEnvParams(String merchName)
    {
        try
        {
            PosEmvParam posTermPara = ServiceManager.getInstence().getPboc().getPosTermPara();
            GhLogger.log("", "initEnvParams" + posTermPara.toString() );

            byte[] bTemp = new byte[]{0x06, 0x43};
            // Each copy writes a fixed number of bytes at offset 0, so the destination field must
            // be at least that long or arraycopy throws.
            System.arraycopy(bTemp, 0, posTermPara.TransCurrCode, 0, 2);
            bTemp = new byte[]{0x06, 0x43};
            System.arraycopy(bTemp, 0, posTermPara.ReferCurrCode, 0, 2);
            bTemp = new byte[]{0x06, 0x43};
            System.arraycopy(bTemp, 0, posTermPara.CountryCode, 0, 2);
            bTemp = new byte[]{(byte) 0xE0, (byte) 0xF8, (byte) 0xC8};
            System.arraycopy(bTemp, 0, posTermPara.Capability, 0, 3);
            bTemp = new byte[]{0x60, 0x00, (byte) 0xF0, (byte) 0xA0, 0x01};
            System.arraycopy(bTemp, 0, posTermPara.ExCapability, 0, 5);

            bTemp = "".getBytes( Charset.forName("UTF-8") );

            System.arraycopy(bTemp, 0, posTermPara.MerchName, 0,
                    bTemp.length >= 5 ? 5 : bTemp.length);

            // A null or empty merchName leaves TermId as it was read from the service. Longer
            // names are cut to the field's length.
            if( merchName != null && !merchName.isEmpty() )
            {
                bTemp = merchName.getBytes( Charset.forName("UTF-8") );
                System.arraycopy(bTemp, 0, posTermPara.TermId, 0, Math.min(bTemp.length, posTermPara.TermId.length));

            }

            posTermPara.TerminalType = 0x22;

            ServiceManager.getInstence().getPboc().setPosTermPara(posTermPara);

            ServiceManager.getInstence().getPboc().getPosTermPara();

            PosTermInfo termInfo = ServiceManager.getInstence().getPboc().getPosTermInfo();
            termInfo.bForcedOnline = 1;// 强制联机
            ServiceManager.getInstence().getPboc().setPosTermInfo(termInfo);
            // Existing terminal parameter files are deleted before the AID and CA tables are
            // loaded entry by entry.
            LoadParamManage.getInstance().DeleteAllTerParamFile();
            for( int i=0; i<CUPParam.aid_data.length;++i )
            {
                ServiceManager.getInstence().getPboc().updateAID( 0, CUPParam.aid_data[i] );
            }

            for( int i=0; i<CUPParam.ca_data.length;++i )
            {
                ServiceManager.getInstence().getPboc().updateRID(0, CUPParam.ca_data[i]);
            }
        }
        catch (Exception e)
        {
            GhLogger.log("", "initEnvParams Exception: " + e.toString());
        }
    }

    /**
     * Runs the whole setup while holding smLocker. ServiceManager receives the context before
     * initEnvParams reads parameters from it. initFinished is sent after unlocking, even when a
     * step failed, because failures are only logged.
     */
    public static void init( Context context, String merchName ) {
        smLocker.lock();
        smContext = context;
        GlobalTransData.getInstance().init( context );
        ServiceManager.getInstence().init( context );
        initEnvParams( merchName );
        try
        {
            smPboc = ServiceManager.getInstence().getPboc();
            // The same flag is set again before each transaction in startReadCard.
            smPboc.setEmvParamSetBySdk( false );
        }
        catch (Exception e)
        {
            GhLogger.log("", "init Exception: " + e.toString());
        }
        smLocker.unlock();
        LemonBankHelperJavaNatives.initFinished();
    }

    /**
     * Returns true once startTransfer accepts the request; the outcome arrives later through
     * OfflinePBOCListener. Any exception, including one from a malformed or null amount, is logged
     * and yields false.
     */
    public static boolean startReadCard(String amountAsString) {
        try {
            GhLogger.log("", "startReadCard_p " + amountAsString + " " + changeAmount(amountAsString) );
            Intent intent = new Intent();
            GhLogger.log("", "startReadCard_p 1");
            Property.getInstance().setIfForceSupportPinByPass(false);
            GhLogger.log("", "startReadCard_p 2");

            // The amount goes in as an Integer of minor units, so "12.50" becomes 1250.
            intent.putExtra("amount", formatAmount(amountAsString));
            GhLogger.log("", "startReadCard_p 3");
            intent.putExtra("use_device", 4);
            GhLogger.log("", "startReadCard_p 4");
            intent.putExtra("isSupportEC", false);
            GhLogger.log("", "startReadCard_p 5");
            intent.putExtra("is QPBOC force online", false);
            GhLogger.log("", "startReadCard_p 6");
            intent.putExtra("is PBOC force online", false);
            GhLogger.log("", "startReadCard_p 7");

            ServiceManager.getInstence().getPboc().setEmvParamSetBySdk(false);
            GhLogger.log("", "startReadCard_p 8");
            ServiceManager.getInstence().getPboc().startTransfer(PBOCOption.ONLINE_PAY, intent, new OfflinePBOCListener( smContext, changeAmount( amountAsString ) ));
            GhLogger.log("", "startReadCard_p 9");
        } catch (Exception e){
            GhLogger.log("", "startReadCard_p 10" + e.toString() );
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Removes the point from changeAmount's result and parses the digits. For example, "0005"
     * becomes "0.05" and then 5. More than ten digits can exceed the int range, and then parseInt
     * throws NumberFormatException.
     */
    public static Integer formatAmount(String amountAsString) {

        String szAmount = changeAmount( amountAsString ).replace(".", "");
        return Integer.parseInt(szAmount);
    }

    /**
     * Normalizes an amount to two digits after the point. Once the last point is removed, every
     * remaining digit counts as a minor unit. So "12.50" becomes "1250" and then "12.50", while
     * "12.5" becomes "125" and then "1.25".
     */
    public static String changeAmount(String amountAsString) {

        String szAmount = amountAsString;
        int indexStart = -1;
        if (szAmount.contains(".")) {
            int len = szAmount.length();
            for (int i = len - 1; i >= 0; i--) {
                if ('.' == (szAmount.charAt(i))) {
                    String temp1 = szAmount.substring(0, i);
                    String temp2 = szAmount.substring(i + 1);
                    szAmount = temp1 + temp2;
                    break;
                }
            }
        }
        int len = szAmount.length();
        // Finds the first non-zero digit, but never starts later than the third-to-last character,
        // so at least three digits survive. For example, "0005" starts at index 1 and gives "005".
        // Inputs shorter than three characters skip the loop.
        for (int i = 0; i < len - 2; i++) {
            if (szAmount.charAt(i) != '0') {
                indexStart = i;
                break;
            }
            if (szAmount.charAt(i) == '0') {
                if (i != len - 3) {
                    continue;
                } else {
                    indexStart = i;
                    break;
                }
            }
        }
        if (indexStart != -1) {
            szAmount = szAmount.substring(indexStart);
        }
        // Only one zero is added, so a one-digit input such as "5" becomes "05" and gets no point
        // below.
        if (szAmount.length() < 3) {
            szAmount = "0" + szAmount;
        }
        // Long input is cut to at most MAXAMTNUM digits
        if (szAmount.length() > MAXAMTNUM) {
            szAmount = szAmount.substring(0, MAXAMTNUM);
        }
        // 小数点的位置
        int pointIndex = 0;
        String finalNumber = "0";
        // Three or more digits get a point before the last two, so "005" becomes "0.05".
        if (szAmount.length() > 2) {
            pointIndex = szAmount.length() - 2;
            finalNumber = szAmount.substring(0, pointIndex) + "." + szAmount.substring(pointIndex);
        } else {
            finalNumber = szAmount;
        }
        szAmount = finalNumber;
        return szAmount;
    }
}
