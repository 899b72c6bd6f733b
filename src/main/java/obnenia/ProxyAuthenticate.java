/*
 * A Proxy-Authenticate value, stored whole without splitting its parameters.
 */
package obnenia;

public class ProxyAuthenticate extends Header{
}
