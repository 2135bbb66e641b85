/*
 * Process-wide cache of the module source and version, where -1 means not yet computed.
 */
package auth.reauth;

public abstract class DynamiteModuleState {
    public static int moduleSource = -1;
    public static int moduleVersion = -1;
}
