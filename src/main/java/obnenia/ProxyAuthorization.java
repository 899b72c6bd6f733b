/*
 * A Proxy-Authorization value, stored whole without splitting its digest parameters.
 */
package obnenia;

public class ProxyAuthorization extends Header{
}
