package com.app.libs.utils.onelogin;

/**
 * What the one-click sign-in reports to its screen.
 */
public interface OneLoginListener {
    /** The sign-in page's answer; an empty result means the user left it. */
    void onAuthResult(String result, String detail, String extra, String message);

    /** One-click sign-in is not possible here: log in with the password instead. */
    void startPwdLogin();
}
