/*
 * Permission categories that PermissionHelper maps to request codes.
 */
package app.util;

public enum PermissionType
{
    Call,
    Camera,
    Storage
}
