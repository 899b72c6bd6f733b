/*
 * Declares TCPMessageReceiver in packetreceiver; it has no members.
 */
package packetreceiver;

public class TCPMessageReceiver{
}
