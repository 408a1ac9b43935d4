/*
 * Queues analytics pushes on one lazily created background HandlerThread, each delayed by 500 ms.
 * A message with what 1 carries a single DTEventBean for DTPushTask.pushEvent(bean), and what 2
 * asks DTPushTask.pushEvent() to send a batch from the store. DTConstant.SWITCH_OFF is checked
 * both when a push is queued and when it is handled, so turning it on also drops messages already
 * waiting. stopEventService ends the thread, and the next push creates a new one.
 */
package com.dt.client.android.analytics;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dt.client.android.analytics.bean.DTEventBean;

class DTPushEventService {

    /**
     * Runs on the push thread; any what other than 1 or 2 is ignored, and returning false lets the
     * Handler's own handleMessage run, which does nothing for a plain Handler.
     */
    class PushEventHandler implements Handler.Callback{
        @Override
        public boolean handleMessage(Message msg) {
            if (DTConstant.SWITCH_OFF) {//如果开关关闭，不在统计任何事件
                DTLogger.logWrite("DTEvent-->", " executePushEvent  is SWITCH_OFF,please check SWITCH_OFF is true or false!");
                return false;
            }
            if (msg.what == 1) {
                DTPushTask.pushEvent((DTEventBean) msg.obj);
            } else if (msg.what == 2) {
                DTPushTask.pushEvent();
            }
            return false;
        }
    }

    /**
     * Created together in startPushEvent and cleared together in stopEventService; null means no
     * push thread is running.
     */
    private Handler mPushEventHandler;
    private HandlerThread mPushEventHandlerThread;

    /**
     * Synchronized, like executePushEvent and stopEventService, so concurrent callers create only
     * one thread and handler and never see it half stopped. After stopEventService the next call
     * starts a new thread.
     */
    public synchronized void startPushEvent(Message msg) {
        if (mPushEventHandlerThread == null) {
            mPushEventHandlerThread = new HandlerThread("push event thread");
            mPushEventHandlerThread.start();
            mPushEventHandler = new Handler(mPushEventHandlerThread.getLooper(), new PushEventHandler());
        }
        // Every push waits 500 ms on the push thread before handleMessage runs it.
        mPushEventHandler.sendMessageDelayed(msg, 500);
    }

    public synchronized void executePushEvent(){
        if (DTConstant.SWITCH_OFF) {//如果开关关闭，不在统计任何事件
            DTLogger.logWrite("DTEvent-->", " executePushEvent  is SWITCH_OFF,please check SWITCH_OFF is true or false!");
            return;
        }
        Message msg;
        if (mPushEventHandler != null) {
            // Reuses a pooled message when the handler exists; before the first start a new
            // Message is made, and sendMessageDelayed sets its target either way.
            msg = mPushEventHandler.obtainMessage();
        } else {
            msg = new Message();
        }
        msg.what = 2;
        startPushEvent(msg);
    }

    public synchronized void executePushEvent(DTEventBean eventBean) {
        if (DTConstant.SWITCH_OFF) {//如果开关关闭，不在统计任何事件
            DTLogger.logWrite("DTEvent-->", " executePushEvent  is SWITCH_OFF,please check SWITCH_OFF is true or false!");
            return;
        }
        Message msg;
        if (mPushEventHandler != null) {
            msg = mPushEventHandler.obtainMessage();
        } else {
            msg = new Message();
        }
        msg.obj = eventBean;
        msg.what = 1;
        startPushEvent(msg);
    }


    @SuppressLint("NewApi")
    public synchronized void stopEventService() {
        DTLogger.logWrite("DTEvent-->", " DTPushService is stop");
        if (mPushEventHandlerThread != null && mPushEventHandler != null) {
            // quitSafely lets already-due messages finish but drops delayed ones, so pushes queued
            // within the last 500 ms are lost; removeCallbacksAndMessages then clears the queue.
            mPushEventHandlerThread.quitSafely();
            mPushEventHandler.removeCallbacksAndMessages(null);
            mPushEventHandlerThread = null;
            mPushEventHandler = null;
        }
    }

    private static DTPushEventService pushService;

    /**
     * Lazily creates the single instance; with the private constructor this is the only way to get
     * one.
     */
    public static DTPushEventService getSingleInstance() {
        if (pushService == null) {
            synchronized (DTPushEventService.class) {
                if (pushService == null) {
                    pushService = new DTPushEventService();
                }
            }
        }
        return pushService;
    }

    private DTPushEventService(){

    }
}
