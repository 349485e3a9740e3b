package com.up.hiddenmenu;

import core.AdbForFotaStubImpl;

/**
 * Adds no members to AdbForFotaStubImpl.
 */
final class DefaultTimerTask extends AdbForFotaStubImpl {
}
