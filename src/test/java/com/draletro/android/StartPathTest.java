package com.draletro.android;

import android.app.Activity;

import com.draletro.android.activity.LoginActivity;
import com.draletro.android.activity.MainActivity;
import com.draletro.android.util.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartPathTest extends AppTestCase {

    @Test
    public void freshInstallEndsOnLogin() {
        Activity next = launchToNextScreen();
        assertEquals(LoginActivity.class, next.getClass());
    }

    @Test
    public void signInThroughBrowserOpensMain() {
        MainActivity main = signIn();
        assertTrue(Utils.isUserLogin(main));
        assertEquals("Anna", com.draletro.android.model.auth.User.loadUser(main).getFirstName());
    }
}
