/*
 * A WWW-Authenticate challenge, stored as one span without parsing.
 */
package obnenia;

public class WWWAuthenticate extends Header{
}
