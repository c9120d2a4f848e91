/*
 * Stand-in for the Mob SMS SDK's SMSSDK (not served here). It does the sign-in work itself: a
 * code sent to a number is a random 6-digit number written to the log (tag SMSSDK) in place of a
 * text message. Its rules: 468, the code is wrong; 467, three wrong codes void the number's code;
 * 489, no code is waiting for the number (none sent, voided or already used).
 */
package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    private static final int EVENT_GET_VERIFICATION_CODE = 2;
    private static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    private static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;
    private static final int MAX_WRONG_CODES = 3;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Integer> wrongCodes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(String template, String country, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (codes) {
            codes.put(country + phone, code);
            wrongCodes.remove(country + phone);
        }
        Log.i("SMSSDK", "To +" + country + " " + phone + " (template " + template + "): your code is " + code);
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String key = country + phone;
        int status;
        synchronized (codes) {
            String sent = codes.get(key);
            if (sent == null) {
                status = 489;
            } else if (sent.equals(code)) {
                codes.remove(key);
                wrongCodes.remove(key);
                status = 200;
            } else if (wrongCodes.merge(key, 1, Integer::sum) >= MAX_WRONG_CODES) {
                codes.remove(key);
                status = 467;
            } else {
                status = 468;
            }
        }
        if (status == 200) {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        } else {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":" + status + ",\"detail\":\"code refused for " + phone + "\"}"));
        }
    }

    private static void report(int event, int result, Object data) {
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, result, data);
        }
    }
}
