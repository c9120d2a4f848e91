package com.garnevel.cool.codec;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The payment SDK's answer, resultStatus={...};result={...};memo={...}, parsed.
 */
public class PayResult {
    private static final Pattern RESULT_STATUS = Pattern.compile("(?:^|;)resultStatus=\\{(.*?)\\}(?=;|$)");

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult != null) {
            Matcher matcher = RESULT_STATUS.matcher(rawResult);
            if (matcher.find()) {
                resultStatus = matcher.group(1);
            }
        }
    }

    /**
     * The status, such as "9000" for a payment made; null when the answer holds none.
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
