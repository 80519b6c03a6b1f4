// Stand-in for the HMS SDK class of this name, for tests and the example.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
    private final int returnCode;
    private final String requestId;
    private final String amount;

    public PayResultInfo(int returnCode, String requestId, String amount) {
        this.returnCode = returnCode;
        this.requestId = requestId;
        this.amount = amount;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAmount() {
        return amount;
    }
}
