package app.util;

/**
 * Base type for components registered through manifest meta-data.
 */
public abstract class Initializer extends Q.d_2 {}
