// Stand-in for the HMS SDK class of this name, for tests and the example.
package com.huawei.hms.support.api.pay;

public class OrderResult {
    private final int returnCode;
    private final String requestId;
    private final String returnDesc;

    public OrderResult(int returnCode, String requestId, String returnDesc) {
        this.returnCode = returnCode;
        this.requestId = requestId;
        this.returnDesc = returnDesc;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getReturnDesc() {
        return returnDesc;
    }
}
