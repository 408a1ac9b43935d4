/*
 * Lists load failures as codes 1001 to 1004, each with a short message; in the tests a thrown or
 * disabled load shows as 1003, and a load still running at its timeout shows as 1004.
 */
package me.elrania.baseadlibrary.exception.data;

public enum LoadError {
    AD_IS_NOT_INIT(1001, "ad is not init"),
    AD_IS_LOADING(1002, "ad is loading"),
    AD_LOAD_FAILED(1003, "ad load failed"),
    AD_LOAD_TIMEOUT(1004, "ad load timeout");

    private final int errorCode;
    private final String errorMsg;

    LoadError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
