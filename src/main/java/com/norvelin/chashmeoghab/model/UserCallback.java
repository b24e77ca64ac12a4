package com.norvelin.chashmeoghab.model;

import java.util.List;

/**
 * A response with a code, a message and a list of User records. Each User has an integer id,
 * can_use and status, plus string name, mobile, type and connect_password, all exposed through
 * getters.
 */
public class UserCallback {
    private String code;
    private String msg;
    private List<User> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<User> getData() {
        return data;
    }

    /**
     * A static nested class, so a User record exists without an enclosing UserCallback instance.
     */
    public static class User {
        private int id;
        private String name;
        private String mobile;
        private int can_use;
        private int status;
        private String type;
        private String connect_password;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public int getCan_use() {
            return can_use;
        }

        public int getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getConnect_password() {
            return connect_password;
        }
    }
}
