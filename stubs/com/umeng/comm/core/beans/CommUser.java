// Stand-in for Umeng community (com.umeng.comm), not served by any registry: a community user.
package com.umeng.comm.core.beans;

public class CommUser {
    public enum Gender { MALE, FEMALE }

    public enum USERNAME_LEN_RULE { DEFAULT, NO_RESTRICT }

    public enum USERNAME_RULE { DEFAULT, NO_RESTRICT }

    public String id;
    public String name;
    public String iconUrl;
    public Gender gender = Gender.MALE;
    public Source source = Source.SELF_ACCOUNT;
}
