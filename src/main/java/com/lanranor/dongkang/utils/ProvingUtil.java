package com.lanranor.dongkang.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of what users type: mainland mobile numbers, phone numbers, ID card numbers, WeChat ids
 * and e-mail addresses.
 */
public class ProvingUtil {

    /** 11 digits, starting 13x-19x. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** The first three digits of such a number. */
    private static final Pattern MOBILE_HEAD = Pattern.compile("^1[3-9]\\d$");
    /** A fixed line: area code 0xx or 0xxx, an optional '-', then 7 or 8 digits. */
    private static final Pattern FIXED_LINE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");
    /** WeChat id: 6-20 characters, a letter first, then letters, digits, '_' or '-'. */
    private static final Pattern WEIXIN = Pattern.compile("^[a-zA-Z][-_a-zA-Z0-9]{5,19}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    public static boolean isMobileHead(String head) {
        return !TextUtils.isEmpty(head) && MOBILE_HEAD.matcher(head).matches();
    }

    /** A mobile number or a fixed line. */
    public static boolean checkPhone(String phone) {
        return isMobileNO(phone) || (!TextUtils.isEmpty(phone) && FIXED_LINE.matcher(phone).matches());
    }

    /** A WeChat id, or the mobile number the account is bound to. */
    public static boolean checkWeixin(String weixin) {
        return isMobileNO(weixin) || (!TextUtils.isEmpty(weixin) && WEIXIN.matcher(weixin).matches());
    }

    public static boolean checkEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * A resident ID card number: 15 digits (first generation), or 17 digits and a check character
     * that matches the weighted sum of the 17.
     */
    public static boolean isPersonId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (ID_15.matcher(id).matches()) {
            return true;
        }
        if (!ID_18.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK[sum % 11];
    }
}
