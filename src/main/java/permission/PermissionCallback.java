package permission;

/**
 * Continues a permission request after the user has seen the rationale.
 */
public interface PermissionCallback {
    void retryRequest();
}
