/*
 * Writes each St_Plu entry's index and price to the scaler inside a session opened with exchange
 * codes 0 and 1 and closed with code 2. Each entry is framed by buildFrame, sent with exchange
 * code 3, and reported through sendText.
 */
package com.example.scaler;

import com.example.data.St_Plu;
import com.example.io.BluetoothCtrl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import pos.aclas.ndklib.BuildConfig;

class PluWriteTask implements Callable<Boolean> {
   final AclasScaler scaler;
   final ArrayList list;

   PluWriteTask(AclasScaler scaler, ArrayList list) {
      this.scaler = scaler;
      this.list = list;
   }

   @Override
   public Boolean call() throws Exception {
      boolean result = false;
      // If either opening step fails, the task returns false at once and code 2 is never sent.
      if(!AclasScaler.exchange(this.scaler, 0, null) || !AclasScaler.exchange(this.scaler, 1, null)) {
         return false;
      }

      int i = this.list.size();
      int j = 0;

      while(true) {
         if(j >= i) {
            // Reached only when every entry was handled, so an empty list also yields true.
            result = true;
            break;
         }

         St_Plu plu = (St_Plu)this.list.get(j);
         byte[] bytes = AclasScaler.buildFrame(this.scaler, (byte) 119, (byte) -7, plu.m_iIndex, plu.m_iPrice);
         // entries without a frame are skipped
         if(bytes != null) {
            if(AclasScaler.exchange(this.scaler, 3, bytes)) {
               String text = new StringBuilder().insert(0, BuildConfig.decode(""))
                     .append(plu.m_iIndex).append(BluetoothCtrl.decode(""))
                     .append(plu.m_iPrice).toString();
               this.scaler.sendText(text);
            } else {
               String text = new StringBuilder().insert(0, BuildConfig.decode(""))
                     .append(j).append(BluetoothCtrl.decode("")).append(plu.m_iIndex)
                     .toString();
               this.scaler.sendText(text);
               // A failed send stops the loop with result still false; its message carries loop
               // position j instead of the price.
               break;
            }
         }

         j += 1;
      }

      // Sent after the loop whether it finished or stopped early.
      AclasScaler.exchange(this.scaler, 2, null);
      return Boolean.valueOf(result);
   }
}
