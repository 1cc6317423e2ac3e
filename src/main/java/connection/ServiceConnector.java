/*
 * Declares no members; it serves as a type name only.
 */
package connection;

public class ServiceConnector {
}
