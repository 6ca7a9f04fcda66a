// Stand-in for the net.posprinter network receipt-printer SDK (no registry serves it): task outcome.
package net.posprinter.posprinterface;

public interface TaskCallback {
    void OnSucceed();

    void OnFailed();
}
