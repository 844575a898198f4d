package com.elvelio.xbspubliclibrary.bean;

/**
 * The envelope of every server response: {"success":..,"statusCode":..,"message":..,"data":..}.
 * statusCode 1 is success, -103 an unknown or logged-out user.
 */
public class BaseBean<T> {

    private boolean success;
    private int statusCode;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
