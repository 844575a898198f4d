/*
 * Scrolls a RecyclerView by itself: startPolling posts a repeating PollTask that shifts the
 * content 2 px on each axis every 50 ms, and stopPolling removes it. The view and the task share
 * the running and started flags. A finger press pauses scrolling, and a release, cancel or outside
 * touch resumes it, but only once startPolling has been called at least once.
 */
package com.fenvorix.jxzl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

//自动滚动的RecyclerView
public class AutoPollRecyclerView extends RecyclerView {
    /**
     * One task instance is reused for every post, so removeCallbacks in stopPolling can find and
     * drop it.
     */
    PollTask pollTask = new PollTask(this);
    private boolean running; //标识是否在滚动
    /**
     * Set by the first startPolling and not cleared by stopPolling, so a later touch release
     * restarts scrolling.
     */
    private boolean started;

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始滚动
     */
    public void startPolling() {
        // Removing the pending task first keeps only one chain of posts alive, so repeated calls
        // don't speed up scrolling.
        if (running)
            stopPolling();

        started = true ;

        running = true;
        postDelayed(pollTask, 50); //延迟50毫秒再执行滚动任务
    }


    /**
     * 停止滚动
     */
    public void stopPolling() {
        running = false; //停止滚屏标识为false
        removeCallbacks(pollTask); //清除回调
    }

    /**
     * 处理onTouchEvent事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //按下去的时候，停止滚屏
                if (running) {
                    stopPolling();
                }
                break;
            case MotionEvent.ACTION_UP: //松开的时候，开始滚屏
            case MotionEvent.ACTION_CANCEL: //响应取消的时候，开始滚屏
            case MotionEvent.ACTION_OUTSIDE: //触摸到视图外部的时候，开始滚屏
                if (started) {
                    startPolling();
                }

                break;
        }

        return super.onTouchEvent(event);
    }


    /**
     * 具体执行滚动的任务
     */
    static class PollTask implements Runnable {
        /**
         * Held weakly so a queued task does not keep a detached view reachable.
         */
        private final WeakReference<AutoPollRecyclerView> viewRef;

        public PollTask(AutoPollRecyclerView reference) {
            viewRef = new WeakReference<>(reference);
        }

        @Override
        public void run() {
            AutoPollRecyclerView recyclerView = viewRef.get();
            if (recyclerView != null && recyclerView.running && recyclerView.started) {
                recyclerView.scrollBy(2, 2);
                // Reposts itself until running is cleared; 2 px every 50 ms is about 40 px per
                // second on each axis.
                recyclerView.postDelayed(recyclerView.pollTask, 50);
            }
        }
    }
}
