/*
 * Generic serializable response envelope whose success is judged only by code equalling 1.
 */
package com.business.linestool.net.core.base;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 1;
    }
}
