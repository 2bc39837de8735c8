/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.lanbero.sdk;

public final class FalconStub {
}
