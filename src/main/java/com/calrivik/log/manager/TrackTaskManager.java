/*
 * Holds pending track tasks in one unbounded queue shared across the process; producers add tasks
 * and TrackTaskManagerThread polls them.
 */
package com.calrivik.log.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The process-wide FIFO queue of track tasks that TrackTaskManagerThread runs.
 */
public class TrackTaskManager {
    private static final TrackTaskManager instance = new TrackTaskManager();
    private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();

    public static TrackTaskManager getInstance() {
        return instance;
    }

    public void addTrackEventTask(Runnable task) {
        // offer on an unbounded LinkedBlockingQueue does not block.
        tasks.offer(task);
    }

    public Runnable pollTrackEventTask(long timeoutMillis) throws InterruptedException {
        // Returns null once the timeout passes with the queue still empty.
        return tasks.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }
}
