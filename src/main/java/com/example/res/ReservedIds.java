/*
 * A final class that declares no fields, constructors or methods.
 */
package com.example.res;

public final class ReservedIds {
}
