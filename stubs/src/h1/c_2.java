/*
 * Stand-in for the push connector's registration: an instance and its token.
 */
package h1;

public final class c_2 {
    public final String a;
    public final String b;

    public c_2(String instance, String token) {
        this.a = instance;
        this.b = token;
    }
}
