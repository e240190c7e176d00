/*
 * Holds one constant switch, DEBUG, fixed to false here.
 */
package app.athena.monitor;

public final class Config {
    public static final Boolean DEBUG = false;
}
