/*
 * Reports the milliseconds elapsed since start to a listener about once a second, using a Handler
 * that reposts its own Runnable until stop removes it.
 */
package ir.ac.rentatro.ticket.tools;

import android.os.Handler;

public class StopWatch {
    private long startTime;
    private TimerCallBack listener;
    /**
     * The Handler binds to the looper of the thread that creates the StopWatch, so ticks run on
     * that thread.
     */
    Handler timerHandler = new Handler();
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            long millis = System.currentTimeMillis() - startTime;
            if (listener != null) listener.onTick(millis);
            timerHandler.postDelayed(this, 1000);
        }
    };

    public void start() {
        startTime = System.currentTimeMillis();
        timerHandler.post(timerRunnable);
    }

    public void stop() {
        timerHandler.removeCallbacks(timerRunnable);
    }

    public void setOnTimerCallBack(TimerCallBack timerCallBack) {
        listener = timerCallBack;
    }

    public interface TimerCallBack {
        void onTick(long millis);
    }
}
