/*
 * Empty final class with no members and no behavior.
 */
package br.com.quaveren.tokecompre.ui;

@SuppressWarnings("unused")
public final class Placeholder {}
