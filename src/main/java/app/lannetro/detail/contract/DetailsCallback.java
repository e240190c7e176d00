/*
 * Declares an interface with no methods.
 */
package app.lannetro.detail.contract;

public interface DetailsCallback {
}
