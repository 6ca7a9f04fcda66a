/*
 * Reads the price of each St_Plu entry from the scaler and stores it back into that entry, inside
 * the same open (codes 0 and 1) and close (code 2) exchange sequence used for writing. Each query
 * frame carries the entry's index with price 0, and the reply comes back from transform with code
 * 4.
 */
package com.example.scaler;

import com.example.data.St_Plu;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import pos.aclas.ndklib.BuildConfig;

class PriceReadTask implements Callable<Boolean> {
   final AclasScaler scaler;
   final ArrayList list;

   PriceReadTask(AclasScaler scaler, ArrayList list) {
      this.scaler = scaler;
      this.list = list;
   }

   @Override
   public Boolean call() throws Exception {
      boolean result = false;
      if(!AclasScaler.exchange(this.scaler, 0, null) || !AclasScaler.exchange(this.scaler, 1, null)) {
         return false;
      }

      int i = this.list.size();
      int j = 0;

      while(true) {
         if(j >= i) {
            result = true;
            break;
         }

         St_Plu plu = (St_Plu)this.list.get(j);
         byte[] bytes = AclasScaler.buildFrame(this.scaler, (byte) 85, (byte) -7, plu.m_iIndex, 0);
         if(bytes == null) {
            // A frame that cannot be built ends the loop with result false, leaving later entries
            // unread.
            break;
         }

         bytes = this.scaler.transform(4, bytes);
         // only a complete 13-byte reply with a matching checksum updates the price
         if(bytes != null && bytes.length == 13 && this.scaler.checksum(bytes, 1, 9) == bytes[10]) {
            // Updates the list element in place; replies that fail the check are skipped without
            // changing result.
            plu.m_iPrice = AclasScaler.readBigEndian(this.scaler, bytes, 6, 4);
            String text = new StringBuilder().insert(0, BuildConfig.decode(""))
                  .append(plu.m_iIndex).append(BuildConfig.decode("")).append(plu.m_iPrice)
                  .toString();
            this.scaler.sendText(text);
         }

         j += 1;
      }

      AclasScaler.exchange(this.scaler, 2, null);
      return Boolean.valueOf(result);
   }
}
