/*
 * Runs scaler actions on the thread of the given Looper, chosen by msg.what: 0 reads the tare
 * value, 1 ends a pending read and returns the reader to framing mode, 2 applies pendingValue and
 * 3 disconnects; other codes do nothing.
 */
package com.example.scaler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.data.St_Plu;

class ScalerHandler extends Handler {

    final AclasScaler scaler;



    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                scaler.AclasReadTareValue();
                break;
            case 1:

                // The reader may be absent when no connection is open, so deactivate is skipped.
                if(scaler.reader !=null){
                    scaler.reader.deactivate();
                }

                scaler.readPending = false;
                break;
            case 2:
                scaler.logInfo(St_Plu.decode("")+scaler.pendingValue);
                scaler.applyPendingValue(scaler.pendingValue);

                break;
            case 3:
                scaler.logInfo(St_Plu.decode(""));
                scaler.AclasDisconnect();
                break;
        }
    }

    ScalerHandler(AclasScaler scaler, Looper looper) {
        super(looper);

        this.scaler = scaler;
    }
}
