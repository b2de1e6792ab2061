/*
 * Gson model of the exit-screen answer: a status and three lists of app rows, filled by matching
 * field names. A list missing from the JSON stays null.
 */
package com.zenvitra.ws.models;

import java.util.List;

public class ExitScreenResponse {

    private String status;
    private List<Result_A> result_a;
    private List<Result_B> result_b;
    private List<Result_C> result_c;

    public String getStatus() {
        return status;
    }

    public List<Result_A> getResult_a() {
        return result_a;
    }

    public List<Result_B> getResult_b() {
        return result_b;
    }

    public List<Result_C> getResult_c() {
        return result_c;
    }
}
