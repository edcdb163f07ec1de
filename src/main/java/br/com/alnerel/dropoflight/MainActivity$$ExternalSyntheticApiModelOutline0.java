/*
 * Declares an empty final class with no fields or methods.
 */
package br.com.alnerel.dropoflight;

public final class MainActivity$$ExternalSyntheticApiModelOutline0 {
}
