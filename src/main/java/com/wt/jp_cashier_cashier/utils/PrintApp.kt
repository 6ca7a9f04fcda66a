/*
 * Stores the running Application instance in a static field during onCreate, so other code can
 * reach it through app.
 */
package com.wt.jp_cashier_cashier.utils

import android.annotation.SuppressLint
import android.app.Application

@SuppressLint("StaticFieldLeak")
class PrintApp : Application(){
    companion object{
        /**
         * Reading this before onCreate runs throws UninitializedPropertyAccessException.
         */
        lateinit var app : PrintApp
    }

    override fun onCreate() {
        super.onCreate()
        app = this
    }
}
