/*
 * Manages two static card readers taken from PosCardReaderManager. A Mifare reader handles
 * detection, block authentication, reads and writes. A PICC reader serves as the second choice for
 * detection and card removal. openReader must succeed before auth, read or write, which call the
 * Mifare reader directly. Both readers stay in static fields shared by all callers.
 */
package ru.quaralix.cachboxtouch;

import android.content.Context;

import com.pos.sdk.cardreader.PosCardReaderInfo;
import com.pos.sdk.cardreader.PosCardReaderManager;
import com.pos.sdk.cardreader.PosMifareCardReader;
import com.pos.sdk.cardreader.PosPiccCardReader;
import com.pos.sdk.utils.PosByteArray;

import ru.quaralix.common.GhLogger;

public class LimonBankCardHelper {

    private static LimonBankCardHelper m_instance;
    private static Context ctx_;
    /**
     * Set by openReader. It is null when the device offers no Mifare reader.
     */
    private static PosMifareCardReader cardReader;
    private static PosPiccCardReader piccCardReader;

    public static boolean openReader( Context ctx )
    {
        // Any readers from an earlier call are closed before new ones are fetched.
        closeReader();
        ctx_ = ctx;

        boolean res = true;

        try
        {
            PosCardReaderManager cardReaderManager = PosCardReaderManager.getDefault(ctx_);
            cardReader = cardReaderManager.getMifareCardReader();
            if( cardReader  != null ) {
                // A return of 0 from open(1) counts as success. The PICC reader is opened only
                // when this step succeeds.
                res = cardReader.open(1) == 0;
            }
            else
            {
                GhLogger.log( "", "Mifare cardreader is not support!" );
                res = false;
            }
        }catch( Exception e )
        {
            GhLogger.log( "", "openReader Exception: " + e.toString() );
            res = false;
        }

        // The result depends only on the Mifare reader. A missing PICC reader, or one that fails
        // to open, is only logged.
        if(res) {
            try
            {
                piccCardReader = PosCardReaderManager.getDefault(ctx_).getPiccCardReader();
                if( piccCardReader  != null ) {
                    int piccRes = piccCardReader.open();
                    if( piccRes != 0 && !res )
                        res = false;
                }
                else
                {
                    GhLogger.log( "", "Mifare cardreader is not support!" );
                }
            }catch( Exception e )
            {
                GhLogger.log( "", "openReader Exception: " + e.toString() );
            }
        }

        return res;
    }

    /**
     * Always returns true. A failure in one close is logged and does not stop the other reader
     * from being closed.
     */
    public static boolean closeReader(  )
    {
        boolean res = true;
        try {
            if( cardReader != null ) {
                cardReader.close();
            }
        }catch( Exception e )
        {
            GhLogger.log( "", "closeReader Exception: " + e.toString() );
        }

        try
        {
            if( piccCardReader != null ) {
                piccCardReader.close();
            }
        }catch( Exception e )
        {
            GhLogger.log( "", "closeReader Exception: " + e.toString() );
        }


        return res;
    }

    /**
     * Returns true if either reader reports 0 from removeCard. Without a PICC reader, or if its
     * call throws, the Mifare result alone decides.
     */
    public static boolean removeCard(  )
    {
        boolean res = true;
        GhLogger.log( "", "removeCard detected" );

        try {
            if( cardReader != null ) {
                int removeRes = cardReader.removeCard();
                res = removeRes == 0;
            }
            else
            {
                res = false;
            }
        }catch( Exception e )
        {
            GhLogger.log( "", "removeCard Exception: " + e.toString() );
            res = false;
        }

        try
        {
            if( piccCardReader != null ) {
                int removeRes = piccCardReader.removeCard();
                if( removeRes != 0 && !res )
                    res = false;
                else
                    res = true;
            }
        }catch( Exception e )
        {
            GhLogger.log( "", "removeCard Exception: " + e.toString() );
        }
        return res;
    }

    /**
     * Returns the detected card type, or 0 when there is no Mifare reader or neither reader finds
     * a card. The serial number is copied up to the shorter of the two lengths. The type is taken
     * only after a byte has been copied, so an empty serial or an empty buffer also yields 0.
     */
    public static int detectCard( byte[] cardSerialNum )
    {
        if( cardReader == null )
        {
            GhLogger.log( "", "There are no any readers" );
            return 0;
        }
        int res;
        res = cardReader.detect();
        if( res == 0 )
        {

            int cardType = 0;

            PosCardReaderInfo cdrInfo = cardReader.getCardReaderInfo();
            if (cdrInfo.mSerialNum != null) {
                byte[] serialNum = cdrInfo.mSerialNum;
                for (int i = 0; i < serialNum.length && i < cardSerialNum.length; ++i) {
                    cardSerialNum[i] = serialNum[i];
                    cardType = cdrInfo.mCardType;
                }
            }
            GhLogger.log("", "getCardReaderInfo:: " + (cdrInfo != null ? cdrInfo.toString() : "null"));
            return cardType;
        }

        // The PICC reader is tried only when the Mifare reader detects nothing.
        if( piccCardReader == null )
            return 0;
        res = piccCardReader.detect();
        if( res == 0 )
        {
            int cardType = 0;

            PosCardReaderInfo cdrInfo = piccCardReader.getCardReaderInfo();
            if (cdrInfo.mSerialNum != null) {
                byte[] serialNum = cdrInfo.mSerialNum;
                for (int i = 0; i < serialNum.length && i < cardSerialNum.length; ++i) {
                    cardSerialNum[i] = serialNum[i];
                    cardType = cdrInfo.mCardType;
                }
            }
            GhLogger.log("", "getCardReaderInfo:: " + (cdrInfo != null ? cdrInfo.toString() : "null"));
            return cardType;
        }

        return 0;
    }

    /**
     * Needs a successful openReader, because cardReader is used directly. Returns true only when
     * the reader's auth returns 0.
     */
    public static boolean auth( int blockNumber, int type_A_B, byte[] key )
    {
        int res;
        res = cardReader.auth(blockNumber, type_A_B, key, null);
        return res == 0;
    }

    /**
     * Copies at most outBlockData.length bytes of the block, and any later bytes of the caller's
     * array keep their old values. On a non-zero result it returns false and leaves the array
     * untouched.
     */
    public static boolean read( int blockNumber, byte[] outBlockData )
    {
        int res;
        PosByteArray outData = new PosByteArray();

        res = cardReader.read(blockNumber, outData);
        if (res == 0) {

            for( int i=0; i<outBlockData.length && i<outData.buffer.length; ++i )
            {
                outBlockData[i] = outData.buffer[i];
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the reader's write returns 0. blockData is passed through unchanged.
     */
    public static boolean write( int blockNumber, byte[] blockData )
    {
        int res;
        res = cardReader.write(blockNumber, blockData);
        return res == 0;

    }
}
