/*
 * Handles the callbacks of a card payment kernel reached through the ServiceManager singleton
 * during one transaction. It supplies the amount given at construction, stops card polling once a
 * card is found and confirms the card info. It then turns the final result into either a
 * finished-payment message or an error message for the native bridge; the finished message carries
 * the card's EMV tags as JSON. Most other callbacks only log. Card data that reaches the log goes
 * through bundle2string and maskPan, which hide track values and all but the last few PAN
 * characters.
 */
package ru.quaralix.cachboxtouch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.tormerix.aidl.OnPBOCListener;
import com.tormerix.define.OutputCardInfoData;
import com.tormerix.define.OutputQPBOCResult;
import com.tormerix.define.PBOCErrorCode;
import com.tormerix.services.ServiceManager;
import com.tormerix.utils.BCDHelper;
import com.google.gson.Gson;

import io.github.beltera.DecodedData;
import io.github.beltera.RootDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.quaralix.common.GhLogger;

class OfflinePBOCListener implements OnPBOCListener {

    private Context mContext;
    /**
     * Amount as text with a decimal point; onRequestAmount strips the point and passes the digits
     * as an integer.
     */
    private String mStrAmount;

    private int cardtype = 0;
    /**
     * PAN of the card whose transaction ended with result 64257, set in onTransactionResult.
     */
    private String mCardno;

    public OfflinePBOCListener(Context context, String strAmount) {
        mContext = context;
        mStrAmount = strAmount;
    }

    @Override
    public void onRupayContactlessSecondTapCard() {
        GhLogger.log("lbc", "OfflinePBO.onRupayContactlessSecondTapCard");
    }

    @Override
    public void onStartPBOC() throws RemoteException {
        GhLogger.log("lbc", "OfflinePBO.onStartPBOC");
    }

    @Override
    public void onRequestAmount() {
        GhLogger.log("lbc", "OfflinePBO.onRequestAmount");

        try {
            // Removing the point turns, for example, "10.00" into "1000" for setAmount; a null
            // amount or a parse failure is swallowed, so no amount is set.
            String amount = mStrAmount.replace(".", "");
            ServiceManager.getInstence().getPboc().setAmount(Integer.parseInt(amount));
        } catch (Exception e) {
        }
    }

    @Override
    public void onContactBeforeGAC2() {
        GhLogger.log("lbc", "OfflinePBO.onContactBeforeGAC2");
    }

    @Override
    public void onContactBeforeGAC1() {
        GhLogger.log("lbc", "OfflinePBO.onContactBeforeGAC1");
    }

    @Override
    public void onContactBeforeReadRecord() {
        GhLogger.log("lbc", "OfflinePBO.onContactBeforeReadRecord");
    }

    @Override
    public void onContactBeforeGPO() {
        GhLogger.log("lbc", "OfflinePBO.onContactBeforeGPO");
    }

    @Override
    public void onSelectApplication(List<String> applist) {
        GhLogger.log("lbc", "OfflinePBO.onSelecApplication");
    }

    @Override
    public void onFindingCard(int cardType, Intent data) {
        GhLogger.log("lbc", "OfflinePBO.onFindingCard " + cardType + "\n\n" + bundle2string(data.getExtras()));
        try {
            // Polling stops as soon as any card is found, whatever cardType reports, so the kernel
            // goes on with that card.
            ServiceManager.getInstence().getPboc().StopCheckCards();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestInputPIN(boolean isOnlinePin, int retryTimes) throws RemoteException {
        GhLogger.log("lbc", "OfflinePBO.onSelecApplication");
    }

    @Override
    public void onConfirmCardInfo(Intent data) {
        GhLogger.log("lbc", "OfflinePBO.onConfirmCardInfo");
        OutputCardInfoData outputCardInfoData = new OutputCardInfoData(data);
        // Only the masked PAN reaches the log here.
        GhLogger.log("lbc", "onConfirmCardInfo " + maskPan(outputCardInfoData.getPAN()));
        try {
            // Confirming lets the kernel continue the transaction; a failure is only printed, so
            // no error is reported to the native side.
            ServiceManager.getInstence().getPboc().confirmCardInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfirmCertInfo(String certType, String certNo)
            throws RemoteException {
        GhLogger.log("lbc", "OfflinePBO.onConfirmCertInfo");
    }

    @Override
    public void onAARequestOnlineProcess(Intent data) throws RemoteException {
        GhLogger.log("lbc", "OfflinePBO.onAARequestOnlineProcess");
    }

    @Override
    public void onTransactionResult(int result, Intent data)
            throws RemoteException {
        GhLogger.log("lbc", "OfflinePBO.onTransactionResult " + result + " " + Thread.currentThread().getId());

        // For 516 the extras are dumped first; the check below decides whether this result is
        // reported at all.
        if (result == 516) {

            GhLogger.log("lbc", "TERMINATED " + Thread.currentThread().getId());
            GhLogger.log("lbc", "TERMINATED \n\n-------------------------\n" + bundle2string(data != null ? data.getExtras() : null) + "\n\n++++++++++++++++++++++++\n");

            // Termination that still carries card data is ignored
            if ((data != null) && (data.getExtras() != null)) {
                if ((data.getExtras().getString("track2") != null) || (data.getExtras().getString("PAN") != null)) {

                    GhLogger.log("lbc", "TERMINATED SKIP " + Thread.currentThread().getId());
                    // Returning here skips both the error report and stopTransfer, so nothing
                    // reaches the native side from this callback.
                    return;
                }
            }
        }

        // Only 64257 with kerneldata can end in sendPayFinished; 64257 without kerneldata, or a
        // failure while sending, falls through to the error report below.
        if (result == 64257) {
            OutputQPBOCResult outData = new OutputQPBOCResult(data);
            outData.getPAN();
            mCardno = outData.getPAN();
            outData.getMaskedPan();
            outData.getTrack();
            outData.getExpiredDate();

            if (data.getExtras().containsKey("kerneldata")) {
                byte[] kerneldata = data.getExtras().getByteArray("kerneldata");
                // The debug hex string separates bytes with spaces; removing them gives the
                // continuous hex string that is passed to the TLV decoder.
                String hex = BCDHelper.hex2DebugHexString(kerneldata, kerneldata.length);
                GhLogger.log("lbc", "kerneldata length " + kerneldata.length);

                hex = hex.replace(" ", "");
                // Each decoded element becomes one map entry from tag hex to value hex; a tag seen
                // twice keeps its last value because put overwrites.
                List<DecodedData> decoded = new RootDecoder().decode(hex, "EMV", "constructed");
                Map<String, String> tagValues = new HashMap<String, String>();
                for (DecodedData d : decoded) {
                    String tag = d.getTag().getHexString();
                    String value = d.getTlv().getValueAsHexString();
                    tagValues.put(tag, value);
                    // The DF name (84) is also reported under the AID tag (4F)
                    if (tag.equals("84")) {
                        tagValues.put("4F", value);
                    }
                }

                try {
                    GhLogger.log("lbc", "DATA_3");
                    // Tag 9F24 is read from the kernel only for logging; a failure is logged and
                    // does not stop the payment report.
                    byte[] tag9F24 = ServiceManager.getInstence().getPboc().getEmvTlvData(0x9f24);
                    if (tag9F24 != null)
                        GhLogger.log("lbc", "data 3:" + BCDHelper.hex2DebugHexString(tag9F24, tag9F24.length));
                } catch (Exception ex) {
                    GhLogger.log("lbc", "onTransactionCompleted exeption: " + ex.toString());
                }

                try {
                    // Gson writes the map as one JSON object of tag to hex value, in HashMap
                    // iteration order.
                    String json = new Gson().toJson(tagValues);
                    GhLogger.log("lbc", "tags " + tagValues.keySet());

                    Date date = new Date();

                    // The pattern gives local time with a numeric zone offset such as +0300.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());

                    LemonBankHelperJavaNatives.sendPayFinished(json, sdf.format(date));
                    // Returning skips the error report and stopTransfer below.
                    return;
                } catch (Exception ex) {
                    GhLogger.log("lbc", "onTransactionCompleted exeption: " + ex.toString());
                }
            }
        }
        else if (result == 513) {
            // For 513 three kernel tags are only logged; control still goes on to the error
            // report.
            try {

                byte[] tag9F5D = ServiceManager.getInstence().getPboc().getEmvTlvData(0x9f5d);
                if (tag9F5D != null)
                    GhLogger.log("lbc", "data 1:" + BCDHelper.hex2DebugHexString(tag9F5D, tag9F5D.length));

                byte[] tag9F79 = ServiceManager.getInstence().getPboc().getEmvTlvData(0x9f79);
                if (tag9F79 != null)
                    GhLogger.log("lbc", "data 2:" + BCDHelper.hex2DebugHexString(tag9F79, tag9F79.length));

                byte[] tag9F24 = ServiceManager.getInstence().getPboc().getEmvTlvData(0x9f24);
                if (tag9F24 != null)
                    GhLogger.log("lbc", "data 3:" + BCDHelper.hex2DebugHexString(tag9F24, tag9F24.length));

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        if (result == 516) {
            GhLogger.log("lbc", "PBOC Transaction fail");
        }

        // A code is taken from "code" as an int or else from "ui_code" as a byte widened to int.
        // Only a positive code is logged with its message, so a missing key that leaves -1 prints
        // nothing.
        if (null != data) {
            Bundle errorData = data.getExtras();
            if (null != errorData) {

                GhLogger.log("lbc", bundle2string(data.getExtras()));

                try {
                    int errCode = -1;
                    if (data.getExtras().containsKey("code"))
                        errCode = data.getExtras().getInt("code");
                    else if (data.getExtras().containsKey("ui_code"))
                        errCode = data.getExtras().getByte("ui_code");

                    if (errCode > 0)
                        GhLogger.log("lbc", "onError " + errCode + " " + PBOCErrorCode.getErrorMsgByCode(errCode));

                } catch (Exception ex) {
                    GhLogger.log("lbc", "onError " + ex.toString());


                }
            }
        }

        // Every path that did not return above ends here, so 513, a 516 without card data, or any
        // other result is reported as an error with the raw result number.
        LemonBankHelperJavaNatives.sendPayError("ОШИБКА БАНКОВСКОЙ ТРАНЗАКЦИИ: КОД РЕЗУЛЬТАТА " + result);

        try {
            // The transfer is stopped after the report; failures are ignored.
            ServiceManager.getInstence().getPboc().stopTransfer();
        } catch (Exception e) {
        }

    }

    @Override
    public void onReadECBalance(Intent data) throws RemoteException {
        GhLogger.log("lbc", "OfflinePBO.onReadECBalance");
    }

    @Override
    public void onReadCardOfflineRecord(Intent data) throws RemoteException {
        GhLogger.log("lbc", "OfflinePBO.onReadCardOfflineRecord");
    }

    @Override
    public void onError(Intent errorData) throws RemoteException {
        GhLogger.log("lbc", "OfflinePBO.onError");


        try {
            // A null intent or null extras throws inside the try, and the catch then sends a
            // generic error without a code.
            GhLogger.log("lbc", "onError\n" + bundle2string(errorData.getExtras()));

            // Same lookup as in onTransactionResult, but here the code and its message are
            // reported even when it stays -1.
            int code = -1;
            if (errorData.getExtras().containsKey("code"))
                code = errorData.getExtras().getInt("code");
            else if (errorData.getExtras().containsKey("ui_code"))
                code = errorData.getExtras().getByte("ui_code");

            GhLogger.log("lbc", "onError " + code + " " + PBOCErrorCode.getErrorMsgByCode(code));

            LemonBankHelperJavaNatives.sendPayError("ОШИБКА БАНКОВСКОЙ ТРАНЗАКЦИИ: КОД " + code + " " + PBOCErrorCode.getErrorMsgByCode(code));


        } catch (Exception ex) {
            GhLogger.log("lbc", "onError " + ex.toString());
            LemonBankHelperJavaNatives.sendPayError("ОШИБКА БАНКОВСКОЙ ТРАНЗАКЦИИ");
        }
    }

    @Override
    public void onRequestSinature() throws RemoteException {
        GhLogger.log("lbc", "OfflinePBO.onRequestSinature");
    }

    @Override
    public void onFindSelectAid(String aid) {
        GhLogger.log("lbc", "OfflinePBO.onFindSelectAid");
    }

    @Override
    public void onContactlessCardType(int cardType) {
        GhLogger.log("lbc", "OfflinePBO.onContactlessCardType " + cardType);
    }


    /**
     * Builds a one-line dump of a bundle for logging and returns null for a null bundle, so
     * callers that concatenate it print "null".
     */
    public static String bundle2string(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String string = "Bundle{";
        for (String key : bundle.keySet()) {

            // A value under any key containing "track" in any case is replaced by "***", or by
            // null when absent. A key equal to "PAN" in any case is masked through maskPan, and
            // all other values are printed as they are.
            if (key == "hasTrack")

                string += " " + key + " => " + bundle.getBoolean(key) + ";";
            else if (!"hasTrack".equals(key) && key.toLowerCase(Locale.ROOT).contains("track"))
                string += " " + key + " => " + (bundle.get(key) == null ? null : "***") + ";";
            else if (key.equalsIgnoreCase("PAN"))
                string += " " + key + " => " + maskPan(bundle.get(key)) + ";";
            else
                string += " " + key + " => " + bundle.get(key) + ";";
        }
        string += " }Bundle";

        // The dump is logged before the kerneldata part is appended, so only the returned string
        // carries the tag list.
        GhLogger.log("lbc", string);


        // Kerneldata is decoded as EMV TLV and only tag names are appended, never their values.
        if (bundle.containsKey("kerneldata")) {
            byte[] kerneldata = bundle.getByteArray("kerneldata");
            String hex = BCDHelper.hex2DebugHexString(kerneldata, kerneldata.length);
            hex = hex.replace(" ", "");

            string = string + "\nkerneldata length " + kerneldata.length + "\n";
            List<DecodedData> decoded = new RootDecoder().decode(hex, "EMV", "constructed");

            for (DecodedData d : decoded) {
                string = string + " " + d.getTag().getHexString();
            }


        }


        return string;

    }

    private static String maskPan(Object value) {
        if (value == null) {
            return null;
        }
        String s = String.valueOf(value);
        // A quarter of the characters, at most four, stay visible and the rest become stars. A
        // 16-digit PAN keeps its last 4, an 8-character value keeps its last 2, and anything under
        // 4 characters becomes all stars.
        int keep = Math.min(4, s.length() / 4);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length() - keep; i++) {
            sb.append('*');
        }
        sb.append(s.substring(s.length() - keep));
        return sb.toString();
    }


}
