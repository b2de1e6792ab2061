/*
 * Adds account_name to the inherited fields; Gson fills all of them by field name.
 */
package com.zenvitra.ws.models;

/**
 * A row of the third group: the Result_A fields and the account name.
 */
public class Result_C extends Result_A {

    private String account_name;

    public String getAccount_name() {
        return account_name;
    }
}
