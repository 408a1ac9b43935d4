/*
 * Sends analytics events over the network through DTNetHelper. pushEvent() sends stored events in
 * batches of at most DTConstant.PUSH_CUT_NUMBER. On success it records the push time, hands the
 * reported id to DTDeleteEventService and resets EventDecorator's count. pushEvent(bean) sends one
 * event directly. Both are static synchronized, so they share the class lock and their bodies
 * never run at the same time.
 */
package com.dt.client.android.analytics;

import android.content.Context;

import com.dt.client.android.analytics.bean.DTEventBean;
import com.dt.client.android.analytics.utils.DTDeviceUtils;

import java.util.List;

class DTPushTask {

    protected synchronized static void pushEvent() {
        DTLogger.logWrite("DTEvent-->", "pushEvent run  on thread-->" + Thread.currentThread().getName());
        Context context = DTEventManager.getInstance().getContext();
        // Stops early when there is no context, no network, or a request DTNetHelper reports as
        // still loading, leaving stored events for a later push.
        if (context == null) {
            DTLogger.logWrite("DTEvent-->", " DTEventManager.getContext() 为空,返回");
            return;
        }
        if (!DTDeviceUtils.isNetworkConnected(context)) {
            DTLogger.logWrite("DTEvent-->", "判断网络状况是否良好,网络未连接,返回");
            return;
        }
        if (DTNetHelper.getIsLoading()) {
            DTLogger.logWrite("DTEvent-->", "正在进行网络请求,返回");
            return;
        }
        List<DTEventBean> list = null;
        try {
            // Reads from offset 0, so each push starts at the first stored events; a read failure
            // leaves list null and ends the push as an empty store would.
            list = DTDBHelper.getEventListByLimit(0, DTConstant.PUSH_CUT_NUMBER);
        }catch (Exception e){

        }
        if (list == null || list.size() == 0) {
            DTLogger.logWrite("DTEvent-->", "list.size() == 0  cancel push");
            return;
        }
        DTLogger.logWrite("DTEvent","ThreadName "+Thread.currentThread().getName()+"pushEvent");
        DTNetHelper.create(DTEventManager.getInstance().getContext(), new OnNetResponseListener() {
            @Override
            public void onPushSuccess(int lastEventId) {
                // The push time, the deletion request for lastEventId and the count reset all run
                // in this callback, so none happens unless the server reports success.
                try {
                    DTLogger.logWrite("DTEvent","ThreadName "+Thread.currentThread().getName()+"onPushSuccess");
                    DTEventManager.getInstance().setLastTimePushEvent(System.currentTimeMillis());
                    DTDeleteEventService.getSingleInstance().executeDeleteEvent(lastEventId);
                    EventDecorator.clearEventNum();
                }catch (Exception e){

                }
            }

            @Override
            public void onPushFailed() {

            }

            @Override
            public void onPushError(int httpCode) {

            }
        }).sendEvent(list);
    }
    
    protected synchronized static void pushEvent(DTEventBean eventBean) {
        DTLogger.logWrite("DTEvent-->", "pushEvent run  on thread-->" + Thread.currentThread().getName());
        // Sends the single bean without the context, network or in-flight checks, and without
        // reading or deleting stored events.
        DTNetHelper.create(DTEventManager.getInstance().getContext(),new OnNetResponseListener() {
            @Override
            public void onPushSuccess(int lastEventId) {

            }

            @Override
            public void onPushFailed() {

            }

            @Override
            public void onPushError(int httpCode) {

            }
        }).sendEvent(eventBean);
    }
}
