/*
 * Loops on its own thread, taking tasks from TrackTaskManager and running them in queue order.
 */
package com.calrivik.log.thread;

import android.util.Log;

import com.calrivik.log.manager.TrackTaskManager;

/**
 * Runs queued track tasks one by one until it is told to stop.
 */
public class TrackTaskManagerThread implements Runnable {
    /**
     * volatile, so a setStop from another thread is seen by the loop.
     */
    private volatile boolean stop;

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    @Override
    public void run() {
        while (!stop) {
            try {
                // The 100 ms wait bounds how long a stop request goes unnoticed while the queue is
                // idle.
                Runnable task = TrackTaskManager.getInstance().pollTrackEventTask(100);
                if (task != null) {
                    task.run();
                }
            } catch (InterruptedException e) {
                // An interrupt ends the loop at once.
                return;
            } catch (RuntimeException e) {
                // A failing task is logged and the loop moves on to the next one.
                Log.e("TrackTaskManagerThread", "track task failed", e);
            }
        }
    }
}
