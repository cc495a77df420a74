/*
 * Process-wide singleton that runs network tasks on a ThreadPoolExecutor through two hand-off
 * loops. addTask puts work on an unbounded deque that createThread drains into the executor, and
 * rejected tasks are put back on that deque. addDelayTask stamps a MIDHttpTask with a delay and
 * parks it in a DelayQueue, which delayThread drains into the executor until the task's retry
 * count reaches its maximum. Both loops start in the constructor, so the first getInstance call
 * brings everything up.
 */
package com.velnedor.sdk.utils.net;

import com.velnedor.sdk.utils.Log.Logs;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MIDThreadPoolManage {

    private static final int TIME_OUT = 3 * 1000;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Example: 8 CPUs give min(7,4)=4, then max(2,4)=4; 2 CPUs give min(1,4)=1, raised to 2. The
     * maximum below is 17 for 8 CPUs.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;


    /**
     * Shared by the pool and the two loop threads; the executor starts no thread before its first
     * task, so the loops get #1 and #2.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "ThreadPool #" + mCount.getAndIncrement());
        }
    };

    /**
     * Capacity Integer.MAX_VALUE: a ThreadPoolExecutor adds threads past the core size only when
     * this queue is full.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE);

    private DelayQueue<MIDHttpTask> mDelayQueue = new DelayQueue<MIDHttpTask>();
    private LinkedBlockingDeque<Runnable> mQueue = new LinkedBlockingDeque<>();

    private static volatile MIDThreadPoolManage threadPoolManage;
    private ThreadPoolExecutor mThreadPoolExecutor;
    private MIDThreadPoolManage(){
        Logs.i("MIDBaseSDKLog" ,"ThreadPoolManage >>>>" );
        mThreadPoolExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                sPoolWorkQueue,
                sThreadFactory, new RejectedExecutionHandler(){
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                Logs.i("MIDBaseSDKLog","线程池出现意外的时候，从这里抛出来 >>>>" );
                Logs.d("MIDBaseSDKLog",">>>>executor"+executor.toString());
                // Rejected tasks return to mQueue, so createThread offers them to the executor
                // again rather than dropping them.
                addTask(r);
            }
        });
        // Each loop holds its own thread, outside the pool, for the life of the process.
        sThreadFactory.newThread(createThread).start();
        sThreadFactory.newThread(delayThread).start();

    }

   /**
    * Double-checked locking; the volatile field keeps other threads from seeing a partly built
    * instance.
    */
   public static MIDThreadPoolManage getInstance(){
        if (threadPoolManage == null){
            synchronized(MIDThreadPoolManage.class){
                if (threadPoolManage == null){
                    threadPoolManage = new MIDThreadPoolManage();
                }
            }
        }
        return threadPoolManage;
   }

    public void addTask(Runnable  runnable){
        Logs.i("MIDBaseSDKLog","addTaskaddTask >>>>" );
        if (runnable != null){
            try {
                // mQueue has no capacity bound, so put does not wait for space; a null runnable is
                // ignored, and an interrupt drops the task after logging.
                mQueue.put(runnable);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public Runnable createThread = new Runnable() {
        Runnable runnable = null;
        @Override
        public void run() {
            while (true){
                //会阻塞在这里；原理和延时队列的方式一模一样
                try {
                    Logs.i("MIDBaseSDKLog","createThread runrunrun >>>>" );
                    // Blocks until addTask supplies work; the task then runs on a pool thread,
                    // leaving this loop free to take the next one.
                    runnable = mQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logs.i("MIDBaseSDKLog","createThread111 runrunrun >>>>" );
                mThreadPoolExecutor.execute(runnable);
            }

        }
    };

    /**
     * 设置重试机制
     */
    public void addDelayTask(MIDHttpTask ht) {
        if (ht != null){
            // Sets the delay on each call, so every retry waits TIME_OUT again; how that becomes
            // an expiry is up to MIDHttpTask's getDelay.
            ht.setDelayTime(MIDThreadPoolManage.TIME_OUT);
            mDelayQueue.offer(ht);
        }
    }

    /**
     * 该线程读延时队列，未到期时阻塞
     */
    public Runnable delayThread = new Runnable() {
        MIDHttpTask ht = null;
        @Override
        public void run() {
            while (true){
                try {
                    //会阻塞在这里；原理和延时队列的方式一模一样
                    ht = mDelayQueue.take();
                    // Example with a maximum of 3: a task handed back here each time runs again at
                    // counts 0, 1 and 2; at count 3 it is logged and dropped.
                    if (ht.getRetryCount() < ht.getRetryMaxCount()){
                        // Goes straight to the executor, bypassing mQueue; a rejection still
                        // reaches mQueue through the handler.
                        mThreadPoolExecutor.execute(ht);
                        ht.setRetryCount(ht.getRetryCount()+1);
                        Logs.i("MIDBaseSDKLog", " == 重试机制=== " + ht.getRetryCount() + " " + System.currentTimeMillis());
                    }else {
                        //重试次数太多 放弃了
                        Logs.i("MIDBaseSDKLog", " == 重试机制===  重试次数太多 放弃了 , 在最后一次的时候需要自己处理掉");
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    };

}
