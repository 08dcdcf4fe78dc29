package com.nortavo.platform.model;

/**
 * The login result that ViewCallback.onLoginResult hands to a screen.
 */
public final class LoginInfo {
}
