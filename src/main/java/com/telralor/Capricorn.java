/*
 * Declares a final class that has no fields or methods.
 */
package com.telralor;

public final class Capricorn {

}
