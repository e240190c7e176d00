/*
 * Two-outcome callback reporting whether a requested permission was granted or refused.
 */
package app.permission;

public interface PermissionCallback {
    void onAllow();
    void onDeny();
}
