package com.talnemex.api;

import com.talnemex.api.util.BaseServerResponse;
import com.talnemex.api.util.OneItemResponse;
import com.talnemex.data.CodeValidity;

import rx.Observable;
import rx.schedulers.Schedulers;

import static com.talnemex.api.ApiClient.oneOf;
import static com.talnemex.api.ApiClient.post;

/**
 * Sign-in, phone confirmation and password reset. The user name is the phone number. Error codes:
 * invalid_grant (wrong phone or password), invalid_confirmation_code, invalid_username,
 * invalid_reset_password_code, invalid_password; status 429 when codes are asked for too often.
 */
public class ApiAuth {

    /**
     * Emits true once the tokens are stored; a wrong pair fails with the server's HttpError.
     */
    public Observable<Boolean> authorizeUser(String phone, String password) {
        return Observable.fromCallable(() -> {
            TokenAuthenticator.getInstance().signIn(phone, password);
            return true;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Registers an unconfirmed user; the server sends the confirmation code by SMS.
     */
    public Observable<BaseServerResponse> registerUser(String phone, String password) {
        return post(BaseServerResponse.class, "auth/register", "username", phone, "password", password);
    }

    public Observable<BaseServerResponse> confirmUser(String phone, String code) {
        return post(BaseServerResponse.class, "auth/confirm", "username", phone, "code", code);
    }

    /**
     * Sends the confirmation code by SMS again.
     */
    public Observable<BaseServerResponse> resendConfirmation(String phone) {
        return post(BaseServerResponse.class, "auth/confirm/resend", "username", phone);
    }

    public Observable<BaseServerResponse> sendPasswordResetCode(String phone) {
        return post(BaseServerResponse.class, "auth/password_reset/code", "username", phone);
    }

    public Observable<OneItemResponse<CodeValidity>> validatePasswordResetCode(String phone, String code) {
        return post(oneOf(CodeValidity.class), "auth/password_reset/validate", "username", phone, "code", code);
    }

    public Observable<BaseServerResponse> resetPassword(String phone, String code, String password) {
        return post(BaseServerResponse.class, "auth/password_reset", "username", phone, "code", code, "password", password);
    }
}
