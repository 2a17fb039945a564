// Stand-in for Geetest OneLogin's OneLoginHelper: carrier one-click sign-in cannot be had here, so
// no pre-token is ever ready and callers take their password/SMS path; there is no auth page to
// dismiss.
package com.geetest.onelogin;

public class OneLoginHelper {
    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public boolean isPreGetTokenComplete() {
        return false;
    }

    public void dismissAuthActivity() {
    }
}
