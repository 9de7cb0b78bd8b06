package com.tordalia.app.bean;

/**
 * Reply of enterpriseRegister: the login made for the new company.
 */
public class RegisterBean extends OFBaseBean {

    public Detail detail;

    public static class Detail {
        private String userName;
        private String passWord;
        private String userId;

        public String getUserName() {
            return userName;
        }

        public String getPassWord() {
            return passWord;
        }

        public String getUserId() {
            return userId;
        }
    }
}
