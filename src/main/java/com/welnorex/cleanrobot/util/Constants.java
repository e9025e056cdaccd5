/*
 * Declares no members, and being final it cannot be subclassed.
 */
package com.welnorex.cleanrobot.util;

public final class Constants {
}
