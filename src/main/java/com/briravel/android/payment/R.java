package com.briravel.android.payment;

// 此文件由编译期自动生成，请勿编辑。
public final class R {
    private R() {}
}
