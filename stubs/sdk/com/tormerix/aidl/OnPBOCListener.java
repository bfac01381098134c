// Stand-in for the terminal maker's EMV kernel callback interface: the callbacks the kernel makes
// during a transaction.
package com.tormerix.aidl;

import android.content.Intent;
import android.os.RemoteException;

import java.util.List;

public interface OnPBOCListener {
    void onRupayContactlessSecondTapCard() throws RemoteException;

    void onStartPBOC() throws RemoteException;

    void onRequestAmount() throws RemoteException;

    void onContactBeforeGAC2() throws RemoteException;

    void onContactBeforeGAC1() throws RemoteException;

    void onContactBeforeReadRecord() throws RemoteException;

    void onContactBeforeGPO() throws RemoteException;

    void onSelectApplication(List<String> applist) throws RemoteException;

    void onFindingCard(int cardType, Intent data) throws RemoteException;

    void onRequestInputPIN(boolean isOnlinePin, int retryTimes) throws RemoteException;

    void onConfirmCardInfo(Intent data) throws RemoteException;

    void onConfirmCertInfo(String certType, String certNo) throws RemoteException;

    void onAARequestOnlineProcess(Intent data) throws RemoteException;

    void onTransactionResult(int result, Intent data) throws RemoteException;

    void onReadECBalance(Intent data) throws RemoteException;

    void onReadCardOfflineRecord(Intent data) throws RemoteException;

    void onError(Intent errorData) throws RemoteException;

    void onRequestSinature() throws RemoteException;

    void onFindSelectAid(String aid) throws RemoteException;

    void onContactlessCardType(int cardType) throws RemoteException;
}
