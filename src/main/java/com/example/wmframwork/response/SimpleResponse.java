/*
 * Serializable holder of an integer code and string data that converts into a WenMaiResponse.
 */
package com.example.wmframwork.response;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    public int code;
    public String data ;

    /**
     * Copies both fields into a new WenMaiResponse.
     */
    public WenMaiResponse toWenMaiResponse()
    {
        WenMaiResponse response = new WenMaiResponse();
        response.code = code;
        response.data = data;
        return response;
    }
}
