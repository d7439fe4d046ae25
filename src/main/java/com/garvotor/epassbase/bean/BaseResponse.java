package com.garvotor.epassbase.bean;

/**
 * The envelope of every answer of the epass API server.
 */
public class BaseResponse<T> {
    /**
     * The code of a successful answer; any other code is an error, told in message.
     */
    public static final String SUCCESS_CODE = "0";

    public String code;
    public String message;
    public T data;

    /**
     * The empty constructor lets fastjson build the object and fill the public fields when
     * parsing.
     */
    public BaseResponse() {
    }

    public BaseResponse(String code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
