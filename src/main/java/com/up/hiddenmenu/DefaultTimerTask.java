package com.up.hiddenmenu;

import app.hiddenmenu.HiddenMenuServiceStub;

/**
 * Adds no members to HiddenMenuServiceStub.
 */
final class DefaultTimerTask extends HiddenMenuServiceStub {
}
