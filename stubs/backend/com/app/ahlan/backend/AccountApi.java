// Part of the stand-in for the app's backend API server, which can't be had here (see Backend):
// the account calls (sign-in, sign-up, phone codes, number change, password reset,
// profile, account deletion).
package com.app.ahlan.backend;

import com.app.ahlan.ConstantValues;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Accounts: sign-in (e-mail or mobile), the mobile sign-up/login, phone verification codes, number
 * change, password reset by e-mail or SMS code, profile and password updates, account deletion, the
 * customer code for dine-in, the social-login check and the OAuth token refresh. Users live in
 * State; each code is a fresh one kept in State.codes for the number (as "+973...") or e-mail it
 * went to. Answers use the shapes of the app's models: Login (httpCode as a String), Signup,
 * SendOTP, RegNewOTPReq, ForgotPassword, SocUserCredReqResp (httpCode as a number, all under
 * "response"), UserProfDet, DeleteAccountResponse, ResponseUUID and RefreshTokenResponse.
 */
final class AccountApi {
    private static final int OTP_DIGITS = 5;
    private static final int MIN_PASSWORD = 5;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private AccountApi() {
    }

    static void register(Backend b) {
        State s = b.state;

        b.route("oauth/token", r -> {
            boolean client = ConstantValues.clientID.equals(r.get("client_id"))
                    && ConstantValues.clientSecret.equals(r.get("client_secret"));
            if (!client) {
                return new Backend.Reply(401, Map.of("error", "invalid_client", "message", "Client authentication failed."));
            }
            String[] tokens = "refresh_token".equals(r.get("grant_type")) ? s.refresh(r.get("refresh_token")) : null;
            if (tokens == null) {
                return new Backend.Reply(401, Map.of("error", "invalid_grant", "message", "The refresh token is invalid."));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("token_type", "Bearer");
            out.put("expires_in", State.TOKEN_LIFE.getSeconds());
            out.put("access_token", tokens[0]);
            out.put("refresh_token", tokens[1]);
            return out;
        });

        // E-mail (or mobile) and password. An unverified phone is refused with the user's session,
        // so the app can send and check a code and sign in again.
        b.route("api/login_user", r -> {
            State.User u = byEmailOrMobile(s, r.get("email"));
            if (u == null || !u.password.equals(r.get("password"))) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("httpCode", "400");
                out.put("message", "The e-mail or password is incorrect.");
                out.put("user_id", "0");
                out.put("phone_verify", "");
                return Map.of("response", out);
            }
            if (!u.phoneVerified) {
                return Map.of("response", login(s, u, "403", "Please verify your mobile number to continue."));
            }
            return Map.of("response", login(s, u, "200", "Logged in successfully."));
        });

        // Mobile and password: logs in a known number, or opens an account for a new one
        // (mobile_checkout_type "1"), whose number is then verified by code.
        b.route("api/signup_mobile", r -> {
            String countryCode = r.get("country_code").isEmpty() ? "+973" : r.get("country_code");
            String national = national(r.get("mobile"), countryCode);
            String password = r.get("password");
            if (national.length() < 8) return status(400, "Please enter a valid mobile number.");
            if (password.length() < MIN_PASSWORD) return status(400, "The password must be at least 5 characters.");
            State.User u = s.userByMobile(countryCode + national);
            String type = "0";
            if (u == null) {
                u = new State.User();
                u.countryCode = countryCode;
                u.mobile = national;
                u.password = password;
                u.userType = r.get("user_type").isEmpty() ? "mobile" : r.get("user_type");
                u.language = r.get("language");
                s.addUser(u);
                type = "1";
            } else if (!u.password.equals(password)) {
                return status(400, "The mobile number or password is incorrect.");
            }
            Map<String, Object> out = login(s, u, "200", type.equals("1") ? "Your account has been created." : "Logged in successfully.");
            out.put("httpCode", 200);
            out.put("mobile_checkout_type", type);
            out.put("phone_verify", u.phoneVerified ? 1 : 0);
            return Map.of("response", out);
        });

        b.route("api/resend_otp", r -> {
            State.User u = owner(s, r.getInt("user_id", -1), r.get("mobile"));
            if (u == null) return status(400, "This mobile number does not belong to the account.");
            s.sendCode(full(u), OTP_DIGITS);
            return status(200, "A verification code was sent to " + full(u) + ".");
        });

        b.route("api/verify_otp", r -> {
            State.User u = owner(s, r.getInt("user_id", -1), r.get("mobile"));
            if (u == null || !takeCode(s, full(u), r.get("otp"))) return status(400, "The code is not valid.");
            u.phoneVerified = true;
            return status(200, "Your mobile number is verified.");
        });

        // A refused change is an HTTP error, with no "response": the app reads any answer that has
        // one as the change made (NewChangeMobileNumberActivity).
        b.route("api/change_mobile", r -> {
            State.User u = s.userById(r.getInt("user_id", -1));
            if (u == null) return new Backend.Reply(400, Map.of("message", "User not found."));
            String countryCode = r.get("country_code").isEmpty() ? u.countryCode : r.get("country_code");
            String national = national(r.get("mobile"), countryCode);
            if (national.length() < 8) return new Backend.Reply(400, Map.of("message", "Please enter a valid mobile number."));
            State.User other = s.userByMobile(countryCode + national);
            if (other != null && other != u) return new Backend.Reply(400, Map.of("message", "This mobile number is already registered."));
            s.codes.remove(full(u));
            u.countryCode = countryCode;
            u.mobile = national;
            u.phoneVerified = false;
            s.sendCode(full(u), OTP_DIGITS);
            return status(200, "A verification code was sent to " + full(u) + ".");
        });

        // An e-mail gets a reset code (the link's key); a number given as "+973..." gets an SMS
        // code, as forgot_password_mobile does.
        b.route("api/forgot_password", r -> {
            String to = r.get("email").trim();
            State.User u = to.startsWith("+") ? s.userByMobile(to) : s.userByEmail(to);
            if (u == null) return status(400, "We can't find a user with that e-mail address or mobile number.");
            if (to.startsWith("+")) {
                s.sendCode(full(u), OTP_DIGITS);
                return status(200, "We have sent a code to your mobile number.");
            }
            s.sendCode(u.email, 6);
            return status(200, "We have e-mailed your password reset link.");
        });

        b.route("api/forgot_password_mobile", r -> {
            State.User u = s.userByMobile(r.get("mobile"));
            if (u == null) return status(400, "We can't find an account with this mobile number.");
            s.sendCode(full(u), OTP_DIGITS);
            return status(200, "A code was sent to your mobile number.");
        });

        b.route("api/forgot_password_validate", r -> {
            State.User u = s.userByMobile(r.get("mobile"));
            String code = u == null ? null : s.codes.get(full(u));
            if (code == null || !code.equals(r.get("otp"))) return status(400, "The code is not valid.");
            return status(200, "The code is verified.");
        });

        b.route("api/forgot_password_update", r -> {
            State.User u = s.userByMobile(r.get("mobile"));
            String code = u == null ? null : s.codes.get(full(u));
            if (code == null || !code.equals(r.get("otp"))) return status(400, "The code is not valid.");
            String password = r.get("password");
            if (password.length() < MIN_PASSWORD) return status(400, "The password must be at least 5 characters.");
            if (!password.equals(r.get("confirm_password"))) return status(400, "The passwords do not match.");
            s.codes.remove(full(u));
            u.password = password;
            return status(200, "Your password has been reset.");
        });

        b.route("api/user_profile", r -> {
            State.User u = r.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user_id", String.valueOf(u.id));
            data.put("first_name", u.firstName);
            data.put("last_name", u.lastName);
            data.put("email", u.email);
            data.put("mobile", full(u));
            data.put("phone_verify", u.phoneVerified ? 1 : 0);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("httpCode", 200);
            out.put("status", true);
            out.put("user_data", List.of(data));
            return Map.of("response", out);
        });

        b.route("api/update_profile", r -> {
            State.User u = r.user();
            String first = r.get("first_name").trim(), email = r.get("email").trim();
            if (first.isEmpty()) return loginError("The first name field is required.");
            if (!EMAIL.matcher(email).matches()) return loginError("The e-mail must be a valid e-mail address.");
            State.User other = s.userByEmail(email);
            if (other != null && other != u) return loginError("The e-mail has already been taken.");
            u.firstName = first;
            u.lastName = r.get("last_name").trim();
            u.email = email;
            Map<String, Object> out = profile(u, "200", "Your profile has been updated.");
            return Map.of("response", out);
        });

        b.route("api/change_password", r -> {
            State.User u = r.user();
            String password = r.get("password");
            if (!u.password.equals(r.get("old_password"))) return status(400, "The current password is incorrect.");
            if (password.length() < MIN_PASSWORD) return status(400, "The password must be at least 5 characters.");
            if (!password.equals(r.get("confirm_password"))) return status(400, "The passwords do not match.");
            u.password = password;
            return status(200, "Your password has been changed.");
        });

        b.route("api/delete_account", r -> {
            State.User u = r.user();
            s.removeUser(u);
            s.codes.remove(full(u));
            s.codes.remove(u.email);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("httpCode", 200);
            out.put("status", true);
            out.put("message", "Your account has been deleted.");
            return out;
        });

        // The code a dine-in place scans: the same for a customer every time.
        b.route("api/customer_uuid", r -> {
            State.User u = r.user();
            String code = UUID.nameUUIDFromBytes(("customer-" + u.id + "-" + u.inviteCode).getBytes(StandardCharsets.UTF_8)).toString();
            return Map.of("code", code);
        });

        // After a social login: the e-mail and number given must not belong to two other
        // accounts. Codes tell the dialog what to ask again: 2 both, 3 the e-mail, 4 the number.
        b.route("api/social_user_check", r -> {
            String email = r.get("email").trim(), mobile = r.get("mobile").trim();
            State.User byEmail = EMAIL.matcher(email).matches() ? s.userByEmail(email) : null;
            State.User byMobile = State.digits(mobile).length() >= 8 ? s.userByMobile(mobile) : null;
            Map<String, Object> out = new LinkedHashMap<>();
            if (byEmail != null && byMobile != null && byEmail != byMobile) {
                out.put("httpCode", 400);
                out.put("code", 2);
                out.put("message", "This e-mail and this mobile number belong to different accounts.");
            } else if (byEmail != null && byMobile == null) {
                out.put("httpCode", 400);
                out.put("code", 4);
                out.put("message", "This e-mail is registered with another mobile number.");
            } else if (byEmail == null && byMobile != null) {
                out.put("httpCode", 400);
                out.put("code", 3);
                out.put("message", "This mobile number is registered with another e-mail.");
            } else {
                out.put("httpCode", 200);
                out.put("code", 1);
                out.put("message", "OK");
            }
            return Map.of("response", out);
        });
    }

    /** The number with its country code, as the app stores it: "+97336000001". */
    static String full(State.User u) {
        return u.countryCode + u.mobile;
    }

    /** The digits of a number without its country code ("+973 3600 0001" gives "36000001"). */
    private static String national(String mobile, String countryCode) {
        String digits = State.digits(mobile), code = State.digits(countryCode);
        return !code.isEmpty() && digits.startsWith(code) && digits.length() > code.length() + 6
                ? digits.substring(code.length()) : digits;
    }

    private static State.User byEmailOrMobile(State s, String login) {
        String id = login.trim();
        if (id.isEmpty()) return null;
        State.User u = s.userByEmail(id);
        return u != null || id.contains("@") ? u : s.userByMobile(id);
    }

    /** The account of user_id, if the mobile sent is its number. */
    private static State.User owner(State s, int userId, String mobile) {
        State.User u = s.userById(userId);
        return u != null && s.userByMobile(mobile) == u ? u : null;
    }

    /** True when the code is the one last sent there; it can be used once. */
    private static boolean takeCode(State s, String to, String code) {
        String sent = s.codes.get(to);
        if (sent == null || !sent.equals(code.trim())) return false;
        s.codes.remove(to);
        return true;
    }

    /** The Login answer's user part, with a fresh session. */
    private static Map<String, Object> login(State s, State.User u, String httpCode, String message) {
        Map<String, Object> out = profile(u, httpCode, message);
        String[] tokens = s.issueTokens(u);
        out.put("token", tokens[0]);
        out.put("refresh_token", tokens[1]);
        return out;
    }

    private static Map<String, Object> profile(State.User u, String httpCode, String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("httpCode", httpCode);
        out.put("message", message);
        out.put("user_id", String.valueOf(u.id));
        out.put("email", u.email);
        out.put("name", (u.firstName + " " + u.lastName).trim());
        out.put("first_name", u.firstName);
        out.put("last_name", u.lastName);
        out.put("mobile", full(u));
        out.put("phone_verify", u.phoneVerified ? "1" : "0");
        return out;
    }

    private static Map<String, Object> loginError(String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("httpCode", "400");
        out.put("message", message);
        return Map.of("response", out);
    }

    /** {"response": {"httpCode": code, "message": message}}, the shape of the short answers. */
    private static Map<String, Object> status(int code, String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("httpCode", code);
        out.put("message", message);
        return Map.of("response", out);
    }
}
