/*
 * Checks that opening the logged-as launcher with no saved session hands off to the login screen,
 * whose submit button reads Login.
 */
package com.obvitor.societyproject;

import android.widget.Button;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LaunchTest extends AppTestBase {

    @Test
    public void freshInstallOpensLogin() {
        LoggedAsActivity launcher = start(LoggedAsActivity.class);
        LoginActivity login = next(launcher, LoginActivity.class);
        assertEquals("Login", ((Button) login.findViewById(R.id.btSubmit)).getText().toString());
    }
}
