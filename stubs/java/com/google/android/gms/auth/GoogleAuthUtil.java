// Stand-in for Play services' GoogleAuthUtil (play-services-auth-base), the sign-in service that
// GoogleAccountCredential asks for an OAuth token; the real one needs the Play services app. It
// shadows the served class (compiled over it in target/classes): a Google account on the device
// (AccountManager, type com.google) gets a token for the scope, kept until it is invalidated; an
// account not on the device gets GoogleAuthException.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class GoogleAuthUtil {

    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private static final Map<String, String> tokens = new HashMap<>();

    private GoogleAuthUtil() {
    }

    public static synchronized String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        for (Account account : AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
            if (account.name.equals(accountName)) {
                String key = accountName + " " + scope;
                if (!tokens.containsKey(key)) {
                    tokens.put(key, UUID.randomUUID().toString());
                }
                return tokens.get(key);
            }
        }
        throw new GoogleAuthException("BadUsername");
    }

    public static synchronized void invalidateToken(Context context, String token) {
        tokens.values().remove(token);
    }
}
