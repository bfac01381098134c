/*
 * Transaction option codes in two overlapping sets: the flow options from 0x101 to 0x10F and the
 * FUN_ transaction codes from 0x102 to 0x126. Because the ranges overlap, one number can carry two
 * meanings; FUN_SALE and ONLINE_PAY, for example, are both 0x102. The API that receives a value
 * decides which set it belongs to. The @IntDef covers the flow options plus FUN_CASH only.
 */
package com.tormerix.define;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({PBOCOption.MSC_PAY, PBOCOption.ONLINE_PAY, PBOCOption.ONLINE_INQUIRY, PBOCOption.ONLINE_CREDIT_FOR_LOAD, PBOCOption.OFFLINE_INQUIRY, PBOCOption.ONLINE_CANCEL, PBOCOption.GET_TRACK2, PBOCOption.PRE_AUTH,
        PBOCOption.PRE_AUTH_COMPLETE_REQUEST, PBOCOption.PRE_AUTH_CANCEL, PBOCOption.PRE_AUTH_COMPLETE_NOTIFIATION, PBOCOption.PRE_AUTH_COMPLETE_CANCEL, PBOCOption.NO_PBOC,
        PBOCOption.READ_IC_CARD_OFFLINE_INFO, PBOCOption.ONLINE_CREDIT_FOR_CIRCLE, PBOCOption.FUN_CASH})
@Retention(RetentionPolicy.SOURCE)
public @interface PBOCOption {
    // Base from which the flow options count, so MSC_PAY, the first option, is OFFSET + 1 = 0x101.
    int OFFSET = 0x00000100;
    // Equals MSC_PAY and marks the first value of the flow option range.
    int TYPEBEGIN = 0x00000101;
    int MSC_PAY = 0x00000101;    //磁条卡消费
    int ONLINE_PAY = 0x00000102; //联机消费
    int ONLINE_INQUIRY = 0x00000103; //联机余额查询
    int ONLINE_CREDIT_FOR_LOAD = 0x00000104;    /**圈存*/
    int OFFLINE_INQUIRY = 0x00000105;//离线余额
    int ONLINE_CANCEL = 0x00000106; //联机消费撤销
    int GET_TRACK2 = 0x00000107;
    int PRE_AUTH = 0x00000108;
    /** 预授权完成（请求）*/
    int PRE_AUTH_COMPLETE_REQUEST = 0X00000109;
    int PRE_AUTH_CANCEL = 0X0000010A;
    int PRE_AUTH_COMPLETE_NOTIFIATION = 0X0000010B;
    int PRE_AUTH_COMPLETE_CANCEL = 0X0000010C;
    int NO_PBOC = 0x0000010D;
    int READ_IC_CARD_OFFLINE_INFO = 0x0000010E;
    int ONLINE_CREDIT_FOR_CIRCLE = 0x0000010F;
    // FUN_ codes start at 0x102 and mostly rise by one, so up to 0x10F they reuse numbers already
    // taken by flow options.
    int FUN_SALE = 0x102;
    int FUN_SALEVOID = 0x103;
    int FUN_REFUND = 0x104;
    int FUN_PREAUTH = 0x105;
    int FUN_PREAUTH_VOID = 0x106;
    int FUN_PREAUTH_COMPLETE_NOTIFY = 0x107;
    int FUN_PREAUTH_COMPLETE_REQUEST = 0x108;
    int FUN_PREAUTH_COMPLETE_REQUEST_VOID = 0x109;
    int FUN_PREAUTH_QUERY = 0x10A;
    int FUN_HAND_PREAUTHVOID = 0x10B;
    int FUN_HAND_PREAUTHCOMPLETE = 0x10C;
    int FUN_HAND_PREAUTHCOMPLETE_VOID = 0x10D;
    int FUN_STAGE_SALE = 0x10E;         //分期付款消费
    int FUN_STAGE_SALEVOID = 0x10F; //分期付款消费撤销
    int FUN_STAGE_REFUND = 0x110;       //分期付款退货
    int FUN_FIND_SIGN = 0x111;          //查找签购单
    int FUN_FIND_SIGN_REQUEST = 0x112;
    int FUN_FIND_CHECK = 0x113;     //查找支票
    int FUN_FIND_COLLECTION = 0x114;//查找借记卡账目
    int FUN_CASH_COLLECTION = 0x115;//借记IC卡脱机终端完全账目
    int FUN_UPCASH_SALE_CL = 0x116;     //银联IC卡非接电子现金消费
    int FUN_UPCASH_SALE = 0x117;            //银联IC卡电子现金消费
    int FUN_UPCASH_QUERY_BALANCE = 0x118;//银联IC卡电子现金查询余额
    int FUN_UPCASH_QUERY_DETAIL = 0x119;    //银联IC卡电子现金查询重要交易明细
    int FUN_UPCASH_OFFLINE_REFUND = 0x11A;//银联IC卡电子现金线下退货
    int FUN_QUERYBALANCE = 0x11B;   //查询余额
    int FUN_CASH = 0x123;                   //现金
    // The three track deposit codes count down in declaration order: 0x121, 0x120, 0x11F.
    int FUN_EC_TRANSFER_NOFROM = 0x121; //轨道电子现金存值
    int FUN_EC_TRANSFER_FROM = 0x120; //轨道电子现金存值
    int FUN_EC_TRANSFER_CASH = 0x11F; //轨道电子现金存值
    int FUN_EC_TRANSDER_CASH_VOID = 0x122;                           //轨道电子现金存值撤销
    int FUN_RUAPY_VOID = 0x124;
    int FUN_RUAPY_MONEY_ADD = 0x126;
    int FUN_RUAPY_BALANCE_ENQUIRY = 0x125;
}
