package com.gardetor.pgmp2sdk;

import com.syvonia.core.lib.DataMap;

/**
 * One API answer: its api_result code, its message and the whole answer as a map. A new one is the
 * empty result of a call that could not be made.
 */
public class PgmpApiResultVO {
    private int code = 0;
    private String message = "";
    private DataMap responseMap = null;

    public PgmpApiResultVO() {
    }

    public PgmpApiResultVO(int code, String message, DataMap responseMap) {
        this.code = code;
        this.message = message == null ? "" : message;
        this.responseMap = responseMap;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataMap getResponseMap() {
        return responseMap;
    }
}
