package com.velnedor.sdk.base.c.anr;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

/**
 * Posts a tick to the main thread every timeout; a tick that has not run by the next check is an
 * ANR, reported once until the main thread answers again.
 */
public class MIDBaseANRWatchDog extends Thread {

  public interface ANRListener {
    void onAppNotResponding(MIDBaseANRError error);
  }

  private final Handler mMainHandler = new Handler(Looper.getMainLooper());
  private final int mTimeoutMs;
  private ANRListener mListener;
  private boolean mIgnoreDebugger = false;
  private volatile boolean mTicked = true;

  private final Runnable mTicker =
      new Runnable() {
        @Override
        public void run() {
          mTicked = true;
        }
      };

  public MIDBaseANRWatchDog(int timeoutMs) {
    super("|MIDBase-ANR-WatchDog|");
    mTimeoutMs = timeoutMs;
    setDaemon(true);
  }

  public MIDBaseANRWatchDog setANRListener(ANRListener listener) {
    mListener = listener;
    return this;
  }

  /** true: report ANRs even while a debugger is attached. */
  public MIDBaseANRWatchDog setIgnoreDebugger(boolean ignoreDebugger) {
    mIgnoreDebugger = ignoreDebugger;
    return this;
  }

  /** Reports only the main thread's stack (the only mode this watchdog has). */
  public MIDBaseANRWatchDog setReportMainThreadOnly() {
    return this;
  }

  @Override
  public void run() {
    boolean reported = false;
    while (!isInterrupted()) {
      if (mTicked) {
        mTicked = false;
        reported = false;
        mMainHandler.post(mTicker);
      }
      try {
        Thread.sleep(mTimeoutMs);
      } catch (InterruptedException e) {
        return;
      }
      if (!mTicked && !reported) {
        if (!mIgnoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
          continue;
        }
        reported = true;
        MIDBaseANRError error = new MIDBaseANRError(Looper.getMainLooper().getThread(), mTimeoutMs);
        if (mListener != null) {
          mListener.onAppNotResponding(error);
        }
      }
    }
  }
}
