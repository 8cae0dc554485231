package com.galnovex.uapunit.slf4j;

/**
 * Factory of markers, handed out by 'com.galnovex.uapunit.slf4j.spi.MarkerFactoryBinder'.
 * The framework uses no markers, so it declares no members.
 */
public interface IMarkerFactory {
}
