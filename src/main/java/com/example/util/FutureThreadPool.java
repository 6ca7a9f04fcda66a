/*
 * Runs submitted work on one lazily created background thread, so tasks execute one at a time in
 * submission order.
 */
package com.example.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class FutureThreadPool {
   private static ExecutorService executor = null;
   private static volatile FutureThreadPool instance = null;

   private FutureThreadPool() {
   }

   public static FutureThreadPool getInstance() {
      if(instance == null) {
         synchronized(FutureThreadPool.class) {
            if(instance == null) {
               // The executor is assigned before the volatile instance write, so a thread that
               // sees a non-null instance also sees the executor.
               executor = Executors.newSingleThreadExecutor();
               instance = new FutureThreadPool();
            }
         }
      }

      return instance;
   }

   public <T> FutureTask<T> executeTask(Runnable runnable, T value) {
      FutureTask task = new FutureTask(runnable, value);
      executor.submit(task);
      // The caller keeps this FutureTask; its get returns the given value or throws
      // ExecutionException wrapping the runnable's exception.
      return task;
   }

   public <T> FutureTask<T> executeTask(Callable<T> callable) {
      FutureTask task = new FutureTask(callable);
      executor.submit(task);
      return task;
   }

   public void executeTask(Runnable runnable) {
      // No future is returned, so the runnable's result or exception cannot be read back.
      executor.execute(runnable);
   }
}
