package com.evrotia.qimiao.util.aliyun;

import java.util.Map;

/**
 * desc   : 支付宝支付结果（PayTask.payV2 返回的 resultStatus、result、memo）
 * <p>
 * Java, so that callers may read both getResultStatus() and resultStatus.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    /** 结果码，9000 为支付成功 */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
