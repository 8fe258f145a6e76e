/*
 * Login response that adds user and info strings to the WenMaiResponse fields.
 */
package com.example.wmframwork.response;

public class WMLoginResponse extends WenMaiResponse {
    public String user;
    public String info;
}
