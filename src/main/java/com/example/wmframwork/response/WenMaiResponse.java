package com.example.wmframwork.response;

import java.io.Serializable;

/**
 * Base of the server's JSON replies.
 */
public class WenMaiResponse implements Serializable {
    public int code;
    public String data;
}
