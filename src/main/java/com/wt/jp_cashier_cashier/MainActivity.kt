/*
 * Android activity that shows Flutter content through FlutterActivity and adds nothing of its own.
 */
package com.wt.jp_cashier_cashier

import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity()
