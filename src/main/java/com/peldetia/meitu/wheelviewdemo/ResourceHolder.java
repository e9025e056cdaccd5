/*
 * An empty final class that declares no fields, methods or constructors.
 */
package com.peldetia.meitu.wheelviewdemo;

public final class ResourceHolder {
}
