package l;

/**
 * Stand-in for OkHttp's call type under its shrunk name; l.l0.g.e implements it.
 */
public interface f {
}
