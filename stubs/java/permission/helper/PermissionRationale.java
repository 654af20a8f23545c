package permission.helper;

/**
 * Stand-in for the permission library's rationale: a request that can be asked again.
 */
public interface PermissionRationale {
}
