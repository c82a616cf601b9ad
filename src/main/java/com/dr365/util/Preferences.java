package com.dr365.util;

/**
 * AppSession.getUserAccount matches SERVER_OK with contains, not equals.
 */
public class Preferences {
    // keys of the user's account in AppSession
    public static final String USER_UID = "user_uid";
    public static final String USER_CR = "user_cr";
    public static final String USER_ISPREMIUM = "user_ispremium";
    // what the web API's status holds when a request went through
    public static final String SERVER_OK = "success";
}
