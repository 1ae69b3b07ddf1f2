/*
 * Generic response wrapper holding a typed result payload and an integer return code, both
 * settable, with BaseVo as its base type.
 */
package com.pritarel.edraw.commons.network;

import com.pritarel.edraw.bean.BaseVo;

public class DataResponse<T> extends BaseVo {
    private T result;
    private int retCode;

    public T getResult() {
        return result;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
