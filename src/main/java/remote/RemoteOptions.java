/*
 * Declares no members and carries no options itself.
 */
package remote;

public class RemoteOptions {
}
