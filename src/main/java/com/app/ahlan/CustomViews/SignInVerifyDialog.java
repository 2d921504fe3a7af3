package com.app.ahlan.CustomViews;

/**
 * Holds the listener SignInFragment implements: it opens the code entry (SignInOTPDialogView) once
 * a verification code has been sent to the stored mobile number.
 */
public class SignInVerifyDialog {

    /**
     * Told once the verification code has been sent.
     */
    public interface SignInVerifyInterface {
        void SentOTPSuccessMethod();
    }
}
