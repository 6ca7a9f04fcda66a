// Stand-in for the com.sankuai.hardware.mthwsrvmgrsdk built-in-printer SDK (no registry serves it):
// the outcome of one print job.
package com.sankuai.hardware.mthwsrvmgrsdk;

public interface IPrintCallback {
    void onSuccess();

    void onFailure(int code, String msg);

    abstract class Stub implements IPrintCallback {}
}
