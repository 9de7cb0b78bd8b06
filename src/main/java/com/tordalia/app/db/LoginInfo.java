/*
 * A remembered login name and its password, set only in the constructor and read through the
 * getters.
 */
package com.tordalia.app.db;

/**
 * One remembered login: a row of loginusertable.
 */
public class LoginInfo {
    private String name;
    private String password;

    public LoginInfo(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
