package com.dalterex.base.ui;

import java.io.IOException;
import java.io.UncheckedIOException;

import stub.GatewayStub;

/**
 * Robolectric runs this in place of the manifest's MyApplication (its Test* convention): the test host
 * starts the gateway stand-in on loopback before the app starts, since the app reads the gateway address
 * once and its start already checks versions in the background.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            GatewayStub.shared();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        super.onCreate();
    }
}
