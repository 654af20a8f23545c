package o.a;

import permission.helper.PermissionRationale;

/**
 * Stand-in for the permission library's pending request under its shrunk name.
 */
public interface a extends PermissionRationale {
}
