// Stand-in for a chart engine's point style enum, under the letter name the app uses (library not served by any registry).
package c.a.f;

public enum d {
    CIRCLE
}
