package com.norvelin.chashmeoghab.model;

/**
 * A response with a success string, an integer version, a link, a message, an integer type and a
 * nested Data block. Data holds about text, address, phone and mobile strings. Every field is
 * read-only through getters.
 */
public class UpdateModels {
    private String success;
    private int version;
    private String link;
    private String message;
    private int type;
    private Data data;

    public String getSuccess() {
        return success;
    }

    public int getVersion() {
        return version;
    }

    public String getLink() {
        return link;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public Data getData() {
        return data;
    }

    /**
     * A static nested class, so a Data block needs no enclosing UpdateModels instance.
     */
    public static class Data {
        private String about;
        private String address;
        private String phone;
        private String mobile;

        public String getAbout() {
            return about;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
