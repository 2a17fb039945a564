package com.tornetec.event.listener.login;

/**
 * A step of the login or forgot-password flow is done and the host moves on.
 */
public interface LoginStepListener {
    /**
     * @param code   what the step yields (the SMS send result, the code typed in)
     * @param step   the step that is done
     * @param mobile the phone number of the flow
     */
    void onStepComplete(String code, int step, String mobile);
}
