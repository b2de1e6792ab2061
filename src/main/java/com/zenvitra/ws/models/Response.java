/*
 * Gson model that holds only the status string of that answer.
 */
package com.zenvitra.ws.models;

/**
 * Answer of the storeGCM call.
 */
public class Response {

    private String status;
}
