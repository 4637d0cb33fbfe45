/*
 * Empty interface with no methods, usable only as a type tag.
 */
package br.com.quaveren.tokecompre.loading;

public interface LoaderMarker {
}
