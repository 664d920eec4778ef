package Q;

/**
 * Common base of the initializers and the push link strategies.
 */
public abstract class d_2 {}
