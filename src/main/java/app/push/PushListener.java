/*
 * Empty interface that declares no methods.
 */
package app.push;

public interface PushListener {
}
