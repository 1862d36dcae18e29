package com.amazon.dcp.framework;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ProcessHelpers {
    private static final String TAG = ProcessHelpers.class.getName();

    private ProcessHelpers() {
        // intentionally left blank
    }

    /**
     * Wait for a process to complete within the given timeout in milliseconds.
     * If the process doesn't finish, destroy the process.
     *
     * @param proc the process to wait for
     * @param timeoutms the timeout in milliseconds
     * @return the exit value of the process, or -1 if it did not exit within the timeout.
     */
    public static int waitForProcessComplete(final Process proc, final int timeoutms) {
        int result = -1;
        final CountDownLatch latch = new CountDownLatch(1);

        // Start a thread to waitFor the process and count down the latch when it exits,
        // so the caller can wait on the latch with a timeout.
        Thread waitForThread = new Thread() {
            @Override
            public void run() {
                try {
                    proc.waitFor();
                    latch.countDown();
                } catch (InterruptedException e) {
                    // allow this to exit silently
                }
            }
        };

        waitForThread.start();

        try {
           boolean completed = latch.await(timeoutms, TimeUnit.MILLISECONDS);
           if (completed) {
               result = proc.exitValue();
           } else {
               Log.e(TAG, "Timeout waiting for process to complete.");
               proc.destroy();
           }
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException waiting for command completion");
            proc.destroy();
            Thread.currentThread().interrupt();
        }

        return result;
    }

    /**
     * Return true if the process is running, false otherwise.
     */
    public static boolean isProcessRunning(Process proc) {
        int pid = getProcessId(proc);
        List<ProcessHelpers.ProcessInfo> processes = ProcessHelpers.getRunningProcesses();
        for (ProcessHelpers.ProcessInfo process : processes) {
            if (process.pid == pid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Find the process id from a process.  This is done by extracting the process
     * id from the Process.toString.
     *
     * @return the process id, or -1 if it could not be found
     */
    public static int getProcessId(Process proc) {
        // The Process class offers no way to get the process id, so it is parsed
        // from the toString output.
        String process = String.valueOf(proc);
        Matcher procIdMatcher = Pattern.compile(".*id=(\\d+).*").matcher(process);
        int pid = -1;
        if (!procIdMatcher.find()) {
            Log.e(TAG, "Failed to find the process id in string: " + process);
        } else {
            pid = Integer.parseInt(procIdMatcher.group(1));
        }
        return pid;
    }

    /**
     * @return A list of ProcessInfo about all currently running processes
     */
    public static List<ProcessInfo> getRunningProcesses() {
        return getRunningProcesses(null);
    }

    /**
     * @param processNameFilter process name to use to filter the return list.  All returned
     * processes in the return list will match the given process name.  If null, return all processes.
     * @return A list of ProcessInfo about all currently running processes which match the
     * give name filter
     */
    public static List<ProcessInfo> getRunningProcesses(final String processNameFilter) {
        ArrayList<ProcessInfo> processes = new ArrayList<ProcessInfo>();
        BufferedReader reader = null;
        Process proc = null;
        try {
            ProcessBuilder builder = new ProcessBuilder("ps");
            builder.redirectErrorStream(true);
            proc = builder.start();
            reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            reader.readLine(); // swallow header line
            String ln = reader.readLine();
            while (ln != null) {
                ProcessInfo info = parsePSLine(ln);
                if (info == null) {
                    Log.w(TAG, "Unrecognized ps output, skipping");
                } else {
                    if (processNameFilter == null
                            || processNameFilter.equalsIgnoreCase(info.name)) {
                        processes.add(info);
                    }
                }
                ln = reader.readLine();
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException getting process list");
        } finally {
            StreamHelpers.closeReader(reader);
            if (proc != null) {
                proc.destroy();
            }
        }
        return processes;
    }

    /**
     * Parse a line of the ps command into its ProcessInfo component. The following fields are
     * used (and their splits hardcoded): USER (0), PID (1), NAME (8) -- the rest are ignored.
     *
     * PS output:
     *
     * USER PID PPID VSIZE RSS WCHAN PC NAME root 1 0 216 180 c028ec20 afd0d158 S /init root 2 0 0 0
     * c0063898 00000000 S kthreadd root 3 2 0 0 c003a3ac 00000000 S ksoftirqd/0 root 4 2 0 0
     * c004caa8 00000000 S events/0 root 5 2 0 0 c004caa8 00000000 S khelper root 6 2 0 0 c004caa8
     * 00000000 S suspend root 7 2 0 0 c004caa8 00000000 S kblockd/0 root 8 2 0 0 c004caa8 00000000
     * S cqueue root 9 2 0 0 c004caa8 00000000 S kseriod
     *
     * @return the parsed ProcessInfo, or null if the line could not be parsed
     */
    private static ProcessInfo parsePSLine(String ln) {
        String[] fields = ln.split("\\s+");
        ProcessInfo info = null;
        if (fields.length >= 9) {
            String user = fields[0];
            String pidStr = fields[1];
            String name = fields[8];

            try {
                int pid = Integer.parseInt(pidStr);
                info = new ProcessInfo(name, user, pid);
            } catch (NumberFormatException e) {
                // failed to parse int value -- will return info=null
            }
        }

        return info;
    }

    /**
     * Return struct for method getRunningProcesses
     */
    public static class ProcessInfo {

        public final int pid;

        public final int uid;

        public final String name;

        public final String uidName;

        /**
         * Construct a new ProcessInfo object.
         *
         * @param pid process id
         * @param uidName user id name of process
         * @param name name of the process
         */
        public ProcessInfo(final String name, final String uidName, final int pid) {
            this.pid = pid;
            this.uidName = uidName;
            this.uid = android.os.Process.getUidForName(uidName);
            this.name = name;
        }
    }
}
