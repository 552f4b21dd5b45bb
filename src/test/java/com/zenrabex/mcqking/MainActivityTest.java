package com.zenrabex.mcqking;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void newUserIsSentToLogin() {
        open(MainActivity.class);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }
}
