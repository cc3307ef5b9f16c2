/*
 * Copies resultStatus, result and memo from the raw map. It then splits result on "&" and keeps
 * the value whose key is result_code, optionally stripping quotes and braces from the ends of each
 * value.
 */
package com.evrotia.qimiao.util.aliyun;

import android.text.TextUtils;

import java.util.Map;

/**
 * desc   : 支付宝授权结果：resultStatus、memo 与 result，result 里 "&" 分隔的 result_code 等字段
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    /**
     * @param removeBrackets 是否去掉 result 字段值两端的引号与括号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            // Pairs with no "=" or with an empty key are skipped.
            if (index <= 0) {
                continue;
            }
            String value = pair.substring(index + 1);
            if (removeBrackets) {
                // Leading quotes or "{" and trailing quotes or "}" are removed: result_code="200"
                // gives 200, and without removeBrackets it keeps the quotes.
                value = value.replaceAll("^[\"{]+|[\"}]+$", "");
            }
            // If result_code appears more than once, the last one wins.
            if ("result_code".equals(pair.substring(0, index))) {
                resultCode = value;
            }
        }
    }

    /** 结果码，9000 为请求成功 */
    public String getResultStatus() {
        return resultStatus;
    }

    /** 授权业务码，200 为授权成功 */
    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "resultCode={" + resultCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}";
    }
}
