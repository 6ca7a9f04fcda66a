/*
 * Relays connection and search events from the communication device to the scaler. A successful
 * connection (status 0) starts the reader and sender threads, other statuses become handler
 * messages, callbacks or error reports, and search results go to the separate search listener.
 */
package com.example.scaler;

import com.example.io.ComDevice;
import com.example.util.SystemProperties;

import pos.aclas.ndklib.BuildConfig;

class ScalerDeviceListener implements ComDevice.ComDeviceListener {
   final AclasScaler scaler;

   ScalerDeviceListener(AclasScaler scaler) {
      this.scaler = scaler;
   }

   @Override
   public void onConnectFinished(int status) {
      // No status is acted on while no listener is set, thread start-up included.
      if(this.scaler.listener != null) {
         if(status == 0) {
            // The null checks keep one reader and one sender across repeated successful
            // connections.
            if(this.scaler.frameReader == null) {
               this.scaler.frameReader = new FrameReader(this.scaler);
               this.scaler.frameReader.start();
            }

            if(this.scaler.sendThread == null) {
               this.scaler.sendThread = new SendThread(this.scaler);
               this.scaler.sendThread.start();
            }

            this.scaler.sendText(SystemProperties.decode(""));
         } else if(status == 4) {
            this.scaler.handler.sendEmptyMessage(2);
         } else if(status == 8) {
            this.scaler.listener.onError(-8, BuildConfig.decode(""));
            this.scaler.handler.sendEmptyMessage(3);
         } else if(status == 2) {
            if(this.scaler.listener != null) {
               this.scaler.listener.onConnected();
            }
         } else {
            AclasScaler.AclasScalerListener listener = this.scaler.listener;
            StringBuilder builder = new StringBuilder();
            String prefix = SystemProperties.decode("");
            String message = builder.insert(0, prefix).append(status).toString();
            // Any status other than 0, 2, 4 and 8 is reported as error -2 with the status number
            // appended.
            listener.onError(-2, message);
         }

      }
   }

   @Override
   public void onConnecting() {
   }

   @Override
   public void onDisconnect() {
      // A disconnect is reported only while the scaler's connected flag is set.
      if(this.scaler.listener != null && this.scaler.connected) {
         this.scaler.listener.onDisConnected();
      }

   }

   @Override
   public void onRecv(int type, String text) {
      if(this.scaler.searchListener != null) {
         // Type 0 reports one found device and type 1 the end of the search; other types are
         // ignored.
         if(type == 0) {
            this.scaler.searchListener.onSearchBluetooth(text);
         } else if(type == 1) {
            this.scaler.searchListener.onSearchFinish();
         }
      }

   }
}
