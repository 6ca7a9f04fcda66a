package jp.privadex.customerpayment;

public final class R {
    private R() {}
}
