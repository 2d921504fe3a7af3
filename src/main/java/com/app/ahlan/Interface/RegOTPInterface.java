package com.app.ahlan.Interface;

/**
 * Implemented by screens that act after a successful registration OTP check.
 */
public interface RegOTPInterface {
    /**
     * Method for success OTP  event
     * @method    RegOTPVerifyMethod
     */
    void RegOTPVerifyMethod();
}
