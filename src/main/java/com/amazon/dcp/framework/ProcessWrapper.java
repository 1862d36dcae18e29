/*
 * Each method forwards its arguments unchanged to the static method of the same name on
 * android.os.Process and returns its result. Callers therefore work through an instance, and
 * because the class is not final, a subclass can override any of these calls.
 */
package com.amazon.dcp.framework;

public class ProcessWrapper {

    public long getElapsedCpuTime() {
        return android.os.Process.getElapsedCpuTime();
    }

    public int getGidForName(String name) {
        return android.os.Process.getGidForName(name);
    }

    public int getThreadPriority(int tid) {
        return android.os.Process.getThreadPriority(tid);
    }

    public int getUidForName(String name) {
        return android.os.Process.getUidForName(name);
    }

    public void killProcess(int pid) {
        android.os.Process.killProcess(pid);
    }

    public int myPid() {
        return android.os.Process.myPid();
    }

    public int myTid() {
        return android.os.Process.myTid();
    }

    public int myUid() {
        return android.os.Process.myUid();
    }

    public void sendSignal(int pid, int signal) {
        android.os.Process.sendSignal(pid, signal);
    }

    public void setThreadPriority(int tid, int priority) {
        android.os.Process.setThreadPriority(tid, priority);
    }

    public void setThreadPriority(int priority) {
        android.os.Process.setThreadPriority(priority);
    }

    /**
     * Unlike the other forwarders this one is package-private, so only code in this package can
     * call it.
     */
    @Deprecated
    boolean supportsProcesses() {
        return android.os.Process.supportsProcesses();
    }
}
