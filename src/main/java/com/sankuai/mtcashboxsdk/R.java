package com.sankuai.mtcashboxsdk;

// 此文件由编译期自动生成，请勿编辑。
public final class R {
    private R() {}
    public static final class string {
        private string() {}
        public static int app_name = 2131951644;
    }
}
