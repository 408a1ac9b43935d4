/*
 * Lists play failures as codes 2001 to 2003 with short messages; in the tests a not-ready status
 * after play gives 2002, and a thrown or disabled play gives 2003.
 */
package me.elrania.baseadlibrary.exception.data;

public enum PlayError {
    AD_IS_NOT_INIT(2001, "ad is not init"),
    AD_DO_NOT_LOADED(2002, "ad is not loaded"),
    AD_PLAY_FAILED(2003, "ad play failed");

    private final int errorCode;
    private final String errorMsg;

    PlayError(int errorCode, String errorMsg) {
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
