// Stand-in for a download library's cancelled exception, under the letter name the app uses (library not served by any registry).
package c.b.d;

public class c_2 extends RuntimeException {
    public c_2(String message) { super(message); }
}
