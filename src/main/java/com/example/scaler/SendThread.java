/*
 * Runs a loop that sends at most one queued command every 35 ms and then checks the heartbeat. The
 * queue is an ArrayList guarded by a ReentrantLock, so enqueue calls from other threads do not
 * clash with takeFirst in the loop; enqueueFirst places urgent data at the head. The heartbeat
 * watches FrameReader's total byte count: if it stays the same for limit ticks, a heartbeat
 * command is sent, and if it is still unchanged ten ticks later, the link is reported lost.
 */
package com.example.scaler;

import com.example.io.BluetoothCtrl;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import pos.aclas.ndklib.BuildConfig;

class SendThread extends Thread {

    final AclasScaler scaler;

    private int lastCount=0;
    private final int limit;
    private boolean running=false;
    ReentrantLock lock = new ReentrantLock();
    ArrayList<byte[]> queue = new ArrayList<>();

    private void sendNext(){
        byte[] bytes = takeFirst();
        if(bytes!=null){
            send(bytes);
        }
    }

    private byte[] takeFirst(){
        byte[] bytes = null;
        lock.lock();
        if(queue.size()>0){
            bytes = queue.get(0);
            queue.remove(0);
        }
        lock.unlock();
        return bytes;
    }

    private void clearQueue(){
        lock.lock();
        queue.clear();
        lock.unlock();
    }

    /**
     * Runs only when the global heartbeat flag is set. Any change in the total read count resets
     * the counter. After 90 unchanged ticks, about 3.15 s of sleep, heartbeatCmd is sent and the
     * thread waits up to 100 ms for a reply. Past 100 ticks, heartbeatLost is set once and onError
     * -7 is raised, and counting stops until bytes arrive again.
     */
    private void checkHeartbeat(){
        int count = 0;
        if(AclasScaler.m_bFlagHeartClock){
            if(scaler.reader != null) {
                count = scaler.reader.getTotalRead();
            }
            if(count != lastCount){
                scaler.heartbeatLost = false;
                lastCount= count;
                scaler.heartbeatCount=0;
            }
            else{
                if(!scaler.heartbeatLost) {
                    scaler.heartbeatCount++;
                    if (scaler.heartbeatCount == limit) {
                        // In connectMode 3, nothing is sent at the limit, and the later lost
                        // report is not passed to the listener.
                        if (scaler.connectMode == 3) {
                            return;
                        }
                        send(scaler.heartbeatCmd);
                        if(scaler.reader != null) {
                            scaler.reader.readBytes(100, true);
                        }
                    } else if (scaler.heartbeatCount > (limit + 10)) {
                        scaler.heartbeatLost = true;
                        scaler.logInfo(BluetoothCtrl.decode(""));
                        if (scaler.weightListener != null && scaler.connectMode != 3) {
                            scaler.weightListener.onError(-7, BuildConfig.decode(""));
                        }
                    }
                }
            }
        }
    }

    public void enqueueFirst(byte data[]){
        lock.lock();
        queue.add(0, data);
        lock.unlock();
    }

    public void enqueue(byte[] data){
        lock.lock();
        queue.add(data);
        scaler.logInfo(BuildConfig.decode("")+AclasScaler.bytesToHexString(data,data.length));
        lock.unlock();
    }

    /**
     * A normal command sent late in the quiet period moves the heartbeat back: for example, a
     * count of 85 becomes 65. The first byte must exist, so empty arrays cannot be sent.
     */
    private void send(byte[] data){
        if(scaler.heartbeatCount>80) {
            if(data[0]!=0x41){
                scaler.heartbeatCount=scaler.heartbeatCount-20;
            }
        }

        int len = scaler.port.writeData(data);
        scaler.logInfo(new StringBuilder().append(BluetoothCtrl.decode("")).append(len).append(BuildConfig.decode("")).append(AclasScaler.bytesToHexString(data,data.length)).toString());
    }

    SendThread(AclasScaler scaler){

        this.scaler = scaler;

        limit = 90;
    }

    @Override
    public void run() {
        super.run();

        while (running) {
            sendNext();
            checkHeartbeat();

            try {
                sleep(35);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public synchronized void start() {
        running=true;
        super.start();
    }

    /**
     * Clears running and the queue, interrupts the sleep so the loop sees the flag promptly, then
     * waits for run to finish.
     */
    public synchronized void shutdown(){
        running = false;
        clearQueue();
        interrupt();
        try {
            join();
        } catch (Exception ignore){}
    }
}
