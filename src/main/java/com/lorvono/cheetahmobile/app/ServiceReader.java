/*
 * Keeps rolling memory and CPU history for bound clients. onCreate starts a loop on the service's
 * Handler that calls read() and then waits INTERVAL before the next call. onDestroy stops it. Each
 * read parses /proc/meminfo into the five memory lists and then calls readCpu, which compares
 * /proc/stat with the previous reading. Clients bind, call getService() and read the lists through
 * the getters.
 */
package com.lorvono.cheetahmobile.app;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Samples memory (/proc/meminfo, in kB) and total CPU use (/proc/stat) every second while it runs.
 * Every list holds the newest sample first.
 */
public class ServiceReader extends Service {
    private static final int INTERVAL = 1000;
    /**
     * At one sample per second, 300 samples keep about the last five minutes.
     */
    private static final int MAX_SAMPLES = 300;
    private final ServiceReaderDataBinder mBinder = new ServiceReaderDataBinder();
    private final Handler mHandler = new Handler();
    private final List<String> memUsed = new ArrayList<>(), memAvailable = new ArrayList<>(),
            memFree = new ArrayList<>(), cached = new ArrayList<>(), threshold = new ArrayList<>();
    private final List<Float> cpuTotalP = new ArrayList<>();
    private int memTotal;
    /**
     * -1 marks that /proc/stat has not been read yet, so the first CPU read only sets the
     * baseline.
     */
    private long lastCpuTotal = -1, lastCpuIdle;

    private final Runnable readRunnable = new Runnable() {
        @Override
        public void run() {
            read();
            // The next read is scheduled after this one finishes, so readings come slightly less
            // often than once per second.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public class ServiceReaderDataBinder extends Binder {
        public ServiceReader getService() {
            return ServiceReader.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler.post(readRunnable);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Removing the pending runnable ends the loop; otherwise the handler would keep reading
        // for a destroyed service.
        mHandler.removeCallbacks(readRunnable);
        super.onDestroy();
    }

    private void read() {
        long total = 0, free = 0, available = 0, cache = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\\s+");
                // Lines without a value are skipped. A value that is not a number ends the whole
                // read through the catch below.
                if (parts.length < 2) {
                    continue;
                }
                long value = Long.parseLong(parts[1]);
                if (parts[0].equals("MemTotal:")) {
                    total = value;
                } else if (parts[0].equals("MemFree:")) {
                    free = value;
                } else if (parts[0].equals("MemAvailable:")) {
                    available = value;
                } else if (parts[0].equals("Cached:")) {
                    cache = value;
                }
            }
        } catch (IOException | NumberFormatException e) {
            // A failed meminfo read returns before any list changes and also skips this tick's CPU
            // reading, so the memory lists stay in step with one another.
            return;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        memTotal = (int) total;
        // Used memory is total minus available, in kB. Without a MemAvailable line, available
        // stays 0 and used equals total.
        addSample(memUsed, String.valueOf(total - available));
        addSample(memAvailable, String.valueOf(available));
        addSample(memFree, String.valueOf(free));
        addSample(cached, String.valueOf(cache));
        // MemoryInfo.threshold is in bytes, so dividing by 1024 gives kB like the /proc values.
        addSample(threshold, String.valueOf(memoryInfo.threshold / 1024));
        readCpu();
    }

    private void readCpu() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            // cpu  user nice system idle iowait irq softirq steal ...
            String[] parts = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            // Idle time is the idle and iowait columns, the fourth and fifth numbers after the cpu
            // label.
            long idle = Long.parseLong(parts[4]) + Long.parseLong(parts[5]);
            // The share is busy ticks over all ticks since the last reading: total up by 1000 and
            // idle up by 750 gives 25.0. No sample is added on the first reading or when the total
            // has not grown, which also keeps the divisor above zero.
            if (lastCpuTotal >= 0 && total > lastCpuTotal) {
                addSample(cpuTotalP, 100f * ((total - lastCpuTotal) - (idle - lastCpuIdle)) / (total - lastCpuTotal));
            }
            // The baseline moves even when no sample was added, so the next tick compares against
            // this reading.
            lastCpuTotal = total;
            lastCpuIdle = idle;
        } catch (IOException | RuntimeException e) {
            // No CPU sample this time.
        }
    }

    /**
     * New samples go in at index 0, and the oldest one drops off the end once the list grows past
     * MAX_SAMPLES.
     */
    private <T> void addSample(List<T> list, T value) {
        list.add(0, value);
        if (list.size() > MAX_SAMPLES) {
            list.remove(list.size() - 1);
        }
    }

    /**
     * The getters return the lists themselves rather than copies, so a caller sees new samples
     * appear as the loop adds them.
     */
    public List<String> getMemUsed() {
        return memUsed;
    }

    public List<String> getMemAvailable() {
        return memAvailable;
    }

    public List<String> getMemFree() {
        return memFree;
    }

    public List<String> getCached() {
        return cached;
    }

    public List<String> getThreshold() {
        return threshold;
    }

    public List<Float> getCPUTotalP() {
        return cpuTotalP;
    }

    public int getMemTotal() {
        return memTotal;
    }
}
