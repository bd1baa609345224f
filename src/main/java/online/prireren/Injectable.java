/*
 * Declares inject() with no arguments and no result, so its effect happens through the
 * implementer's own state.
 */
package online.prireren;

public interface Injectable {
    void inject();
}
