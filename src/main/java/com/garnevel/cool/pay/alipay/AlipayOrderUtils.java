package com.garnevel.cool.pay.alipay;

import com.garnevel.cool.codec.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Builds and signs the order that PayTask pays. The merchant's values are left empty here, as in
 * HomeActivity, which does not start a payment without them.
 */
public class AlipayOrderUtils {
    private static final String PARTNER = "";
    private static final String SELLER = "";
    private static final String RSA_PRIVATE = "";
    private static final String NOTIFY_URL = "";

    /**
     * The order as quoted key="value" pairs joined by '&amp;'.
     */
    public static String buildOrderParam(String subject, String body, String price) {
        return "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + getOutTradeNo() + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + NOTIFY_URL + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }

    private static String getOutTradeNo() {
        String time = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        return time + new Random().nextInt(100000);
    }

    /**
     * The content signed with RSA/SHA1 and the merchant's private key, in Base64; null when it
     * can't be signed.
     */
    public static String getSign(String content) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE));
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(privateKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
