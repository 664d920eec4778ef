package app.util;

/**
 * Base of the string helpers.
 */
public abstract class g {}
