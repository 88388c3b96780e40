package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' LoadAdError (Ad Manager is not served here): why no ad came.
 */
public class LoadAdError {

    /** The code the real SDK gives when the server has no ad to fill the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Neither value can be read back here; the SDK's error offers getCode and getMessage.
     */
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

}
