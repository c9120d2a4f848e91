/*
 * Forwards SMSSDK verification events to an Android Handler as integer message codes. When result
 * is -1, registerSmsHandler's EventHandler sends 1000 for event 2 and 1001 for event 3. Otherwise
 * it parses the error text into an SmsBean and sends 1002, 1003 or 1004 for three status values.
 * unregisterSmsHandler removes all handlers registered with SMSSDK.
 */
package com.garnevel.cool.common.utils;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.garnevel.cool.common.bean.SmsBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsVerifier {

    public static void registerSmsHandler(final Handler handler) {
        EventHandler eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (result == -1) {// 回调完成
                    if (event == 2) { // 获取验证码成功
                        // sendMessage queues onto the handler's own looper, so the thread
                        // afterEvent runs on does not matter.
                        Message message = Message.obtain();
                        message.what = 1000;
                        handler.sendMessage(message);
                    } else if (event == 3){ // 提交验证码成功
                        Message message = Message.obtain();
                        message.what = 1001;
                        handler.sendMessage(message);
                    }
                } else {
                    // On failure, data is treated as a Throwable.
                    Throwable throwable = (Throwable) data;
                    throwable.printStackTrace();
                    try {
                        // The error's text is turned into JSON: "java.lang.Throwable: {...}"
                        // becomes "{"result": {...}}", and its result value is read back as a
                        // string for Gson.
                        JSONObject jsonObject = new JSONObject(data.toString().trim().replace("java.lang.Throwable", "{\"result\"") + "}");
                        String json = jsonObject.getString("result");
                        SmsBean smsBean = new Gson().fromJson(json, SmsBean.class);

                        // 按错误状态码通知
                        if ("468".equals(String.valueOf(smsBean.getStatus()))) {
                            Message message = Message.obtain();
                            message.what = 1002;
                            handler.sendMessage(message);
                        } else if ("467".equals(String.valueOf(smsBean.getStatus()))) {
                            Message message = Message.obtain();
                            message.what = 1003;
                            handler.sendMessage(message);
                        } else if ("489".equals(String.valueOf(smsBean.getStatus()))) {
                            Message message = Message.obtain();
                            message.what = 1004;
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //验证码请求失败
                    TraceLog.logCallerDetails("bx===验证码请求：" + throwable.toString());
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    public static void unregisterSmsHandler() {
        // Removes every registered handler, not only the one added by registerSmsHandler.
        SMSSDK.unregisterAllEventHandler();
    }
}
