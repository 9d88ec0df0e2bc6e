package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's LoginManager (a sign-in service, not rebuilt). Its login shows
 * no screen: it answers the registered callback at once as the setting {@link #outcome} says.
 * SUCCESS makes a new Facebook user id with a new token and makes it the current access token.
 * Each call is printed.
 */
public class LoginManager {

    public enum Outcome {
        SUCCESS, CANCEL, ERROR
    }

    /** What the next logins answer; a host or test chooses it. */
    public static Outcome outcome = Outcome.SUCCESS;

    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    private static void print(String call) {
        System.out.println("[Facebook stand-in] LoginManager." + call);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        print("logInWithReadPermissions(" + permissions + "): " + outcome);
        if (outcome == Outcome.CANCEL) {
            callback.onCancel();
        } else if (outcome == Outcome.ERROR) {
            callback.onError(new FacebookException("login failed (stand-in's setting)"));
        } else {
            String userId = Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
            AccessToken token = new AccessToken(UUID.randomUUID().toString(), userId);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        }
    }

    public void logOut() {
        print("logOut");
        AccessToken.setCurrentAccessToken(null);
    }
}
